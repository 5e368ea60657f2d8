package edu.ub.prog2.utils;

/**
 *
 * InImageList és una llista d'imatges, és a dir, un objecte que conté un
 * array ordenat d'objectes ImageFile i que defineix els mètodes d'accés i manteniment
 * de la llista.
 *
 */
public interface InImageList {

    public int getSize();

    /**
     * Only addImage declares VisorException; callers can check isFull first to know whether there
     * is room.
     */
    public void addImage(ImageFile ifile) throws VisorException; //afegim un (objecte) de tipus ImageFile a la nostra collection

    public void removeImage(ImageFile ifile);   //esborrem aquell objecte ImageFile de la nostra collection

    public ImageFile getAt(int index);  //retornem l'ImageFile que hi ha a la posició index de la llista

    public void clear();//es borren tots els objectes de la llista, deixant-la buida

    public boolean isFull();    //si la llista no té capacitat material per a contenir més imatges retorna "true"
}
