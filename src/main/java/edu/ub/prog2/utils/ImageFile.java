/*
 * Image file on disk that can be shown in a JPanel or a dialog, or read and rewritten pixel by
 * pixel; subclasses supply the path, the extension and the modification date. Panel display reads
 * the image and hands it to a PanelListener or AdvancedPanelListener, which stays on the panel so
 * that later resizes redraw it. Dialog display goes through createDialog, which reuses one static
 * JDialog for every instance, fills it with a fresh content panel and draws the image there before
 * show makes it visible. Nothing is cached: size queries and setRGB read the file again each time,
 * and saveImage always writes JPEG.
 */
package edu.ub.prog2.utils;

import java.awt.Dialog;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public abstract class ImageFile extends File {

    /**
     * Shared by all ImageFile objects and created lazily by createDialog, so showing a second
     * image reuses the window of the first.
     */
    private static JDialog _outputDialog = null;

    public ImageFile(String path) {
        super(path);
    }

    /*
     * GETTERS I SETTERS
     */
    public abstract String getFullPath();

    public abstract String getExtension();

    public abstract Date getLastModification();

    /*
     * METODES
     */
    // IMPLEMENTACIÓ DINS D'UN JPANEL  (AUTO)
    public void show(JPanel dstPanel, boolean adaptSize) throws IOException, Exception {
        BufferedImage image = ImageIO.read(new File(getAbsolutePath()));

        // Earlier PanelListeners, AdvancedPanelListener included as a subclass, are removed so
        // that a resize redraws only this image and not one shown before.
        for (ComponentListener cl : dstPanel.getComponentListeners()) {
            if (cl instanceof PanelListener) {
                dstPanel.removeComponentListener(cl);
            }
        }

        dstPanel.addComponentListener(new PanelListener(image, dstPanel, adaptSize));
        // Draws at once; if the panel cannot be painted yet, the new listener's timer retries
        // every 50 ms.
        PanelListener.showImage(image, dstPanel, adaptSize);
    }

    // IMPLEMENTACIÓ DINS D'UN JPANEL  (MANUAL)
    public void show(JPanel dstPanel, BufferedImageOp transformOp) throws IOException, Exception {
        BufferedImage image = ImageIO.read(new File(getFullPath()));

        for (ComponentListener cl : dstPanel.getComponentListeners()) {
            if (cl instanceof PanelListener) {
                dstPanel.removeComponentListener(cl);
            }
        }

        dstPanel.addComponentListener(new AdvancedPanelListener(image, dstPanel, transformOp));
        // Same sequence as the automatic show, but the image is filtered by transformOp and drawn
        // at the top-left corner.
        AdvancedPanelListener.showImage(image, dstPanel, transformOp);
    }

    // IMPLEMENTACIÓ LLISTENERS
    public JDialog show(boolean modal) throws IOException, Exception {
        JDialog dlg;

        dlg = createDialog();

        if (modal) {
            dlg.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        } else {
            dlg.setModalityType(Dialog.ModalityType.MODELESS);
        }

        // For a modal dialog this call blocks until the dialog is closed.
        dlg.setVisible(true);

        if (modal) { // Si és modal, destruyo o dispongo el dialog, porque cuando vuelva esperará a .dispose
            dlg.dispose();
            dlg = null;
        }

        // A modeless caller gets the shared dialog back; a modal caller gets null once the dialog
        // has been closed.
        return dlg;
    }

    public JDialog show(boolean modal, BasicCtrl controller) throws IOException, Exception {
        JDialog dlg;

        dlg = createDialog();

        if (modal) {
            dlg.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        } else {
            dlg.setModalityType(Dialog.ModalityType.MODELESS);
        }

        if (controller != null) {   // Añadir los "listeners" del controlador si se especifica
            dlg.addKeyListener(controller);
            dlg.addMouseListener(controller);
            dlg.setFocusable(true); // the keys reach the controller only while the dialog holds the focus
        }

        dlg.setVisible(true);

        if (modal) {
            dlg.dispose();
            dlg = null;
        }

        return dlg;
    }

    // MIDA DE L'IMATGE
    public int getWidth() {
        // Reads and decodes the whole file on every call; -1 means there is no path or the file
        // could not be read as an image.
        BufferedImage img = (BufferedImage) getImage();
        if (img != null) {
            return img.getWidth();
        } else {
            return -1;
        }
    }

    public int getHeight() {
        BufferedImage img = (BufferedImage) getImage();
        if (img != null) {
            return img.getHeight();
        } else {
            return -1;
        }
    }

    public Image getImage() {
        if (getFullPath() == null) {
            return null;
        }
        try {
            // ImageIO.read also returns null when no installed reader accepts the file, so null
            // covers that case as well as an IOException.
            return ImageIO.read(new File(getFullPath()));
        } catch (IOException ex) {
            return null;
        }
    }

    private JDialog createDialog() {
        if (_outputDialog == null) {
            _outputDialog = new JDialog();
            // A closed dialog may still count as the focused window, and then it gets no focus when
            // it is shown again: it asks for it itself (refused while it is unfocusable).
            _outputDialog.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    _outputDialog.requestFocusInWindow();
                }
            });
        }

        JDialog dlg = _outputDialog;
        // A new content panel is made on each call, so nothing drawn by an earlier show is kept.
        JPanel contentPanel = new JPanel();

        // Controllers of earlier shows are taken off the shared dialog, as PanelListeners are off a
        // panel; show(boolean, BasicCtrl) adds each one as both key and mouse listener.
        for (MouseListener ml : dlg.getMouseListeners()) {
            if (ml instanceof BasicCtrl) {
                dlg.removeMouseListener(ml);
                dlg.removeKeyListener((BasicCtrl) ml);
            }
        }

        dlg.setTitle((new File(getFullPath())).getName());

        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // The gap has minimum 0, preferred 100 and no maximum, so the panel asks for 100x100 but
        // grows with the dialog.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 100, Short.MAX_VALUE));
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 100, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(dlg.getContentPane());
        dlg.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()));

        dlg.setAlwaysOnTop(true);
        // Packing before drawing gives the content panel its laid-out size, which the stretched
        // draw below fills.
        dlg.pack();

        try {
            // Load failures are only logged; the dialog is still returned, showing an empty panel.
            show(contentPanel, true);
        } catch (IOException ex) {
            Logger.getLogger(ImageFile.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(ImageFile.class.getName()).log(Level.SEVERE, null, ex);
        }

        dlg.pack();
        // Left unfocusable by default; show(boolean, BasicCtrl) turns focus back on only when a
        // controller is given.
        dlg.setFocusable(false);

        return dlg;
    }

    /**
     * Nothing is cached, so the pixel is set in the file itself: its image is read, changed and
     * saved back.
     */
    public void setRGB(int x, int y, int rgb) {
        BufferedImage img = (BufferedImage) getImage();
        img.setRGB(x, y, rgb);
        try {
            saveImage(img, new File(getFullPath()));
        } catch (IOException ex) {
            Logger.getLogger(ImageFile.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // GUARDAR I LLIGIR IMATGE
    public static void saveImage(BufferedImage img, File file) throws IOException {
        ImageWriter writer = null;
        // The encoder is chosen by format name alone, so the file is JPEG-encoded whatever its
        // name or extension says.
        Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName("jpg");
        if (iter.hasNext()) {
            writer = iter.next();
        }

        ImageOutputStream ios = ImageIO.createImageOutputStream(file);
        writer.setOutput(ios);

        ImageWriteParam param = new JPEGImageWriteParam(Locale.getDefault());
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        // 0.98 sits near the top of the 0-to-1 scale, trading file size for less compression loss.
        param.setCompressionQuality(0.98f);

        try {
            writer.write(null, new IIOImage(img, null, null), param);
        } finally {
            writer.dispose();
            ios.close();
        }
    }

    public static BufferedImage readImage(String picName) throws Exception {
        return ImageIO.read(new File(picName));
    }
}
