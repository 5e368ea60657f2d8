/*
 * Serializable holder of an ImageFile ArrayList; getList returns the stored list itself, and
 * InImageList operations are left to subclasses.
 */
package edu.ub.prog2.utils;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class ImageList implements InImageList, Serializable {

    private ArrayList<ImageFile> _list;

    public ArrayList<ImageFile> getList() {
        return _list;
    }

    public void setList(ArrayList<ImageFile> _list) {
        this._list = _list;
    }

}
