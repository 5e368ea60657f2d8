/*
 * Keeps an image drawn on a JPanel. It redraws on the panel's shown and resized events and, from
 * construction on, on a 50 ms timer tick until one draw succeeds. showImage draws the image either
 * stretched to the panel or centred at natural size. It returns false only when the panel yields
 * no Graphics, and that is what keeps the timer retrying.
 */
package edu.ub.prog2.utils;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.Timer;

class PanelListener extends ComponentAdapter implements ActionListener {

    protected BufferedImage _image;
    protected JPanel _dstPanel;
    protected boolean _adaptSize;
    protected Timer _timer = new Timer(50, this);

    public PanelListener(BufferedImage image, JPanel dstPanel, boolean adaptSize) {
        _image = image;
        _dstPanel = dstPanel;
        _adaptSize = adaptSize;
        _timer.start(); // Reintenta dibuixar la imatge fins que el panel es pugui pintar
    }

    public static boolean showImage(BufferedImage image, JPanel dstPanel, boolean adaptSize) {
        if (image != null && dstPanel != null) {
            Graphics g = null;

            try {
                g = dstPanel.getGraphics();
            } catch (Throwable t) {
            }
            if (g == null) {
                // With no Graphics yet, as when the panel is not displayable, returning false
                // keeps the caller's timer retrying.
                return false;
            }
            g.clearRect(0, 0, dstPanel.getWidth(), dstPanel.getHeight());
            if (adaptSize) {
                g.drawImage(image, 0, 0, dstPanel.getWidth(), dstPanel.getHeight(), dstPanel);
            } else {
                // Integer centring: a 400x300 panel and a 200x100 image give dx=100 and dy=100; a
                // larger image gives negative offsets and is cropped evenly on both sides.
                int dx = (dstPanel.getWidth() - image.getWidth()) / 2;
                int dy = (dstPanel.getHeight() - image.getHeight()) / 2;
                g.drawImage(image, dx, dy, dstPanel);
            }
            g.dispose();
        }
        // Also true for a null image or panel, so the timer stops rather than retry a draw that
        // can never happen.
        return true;
    }

    protected void showImage() {
        if (showImage(_image, _dstPanel, _adaptSize)) {
            _timer.stop();
        }
    }

    @Override
    public void componentShown(ComponentEvent e) {
        super.componentShown(e);
        showImage();
    }

    @Override
    public void componentResized(ComponentEvent e) {
        super.componentResized(e);
        showImage();
    }

    // ActionListener
    @Override
    public void actionPerformed(ActionEvent e) {
        showImage();
    }
}
