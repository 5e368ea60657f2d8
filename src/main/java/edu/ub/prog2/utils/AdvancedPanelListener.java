/*
 * Draws a BufferedImage onto a JPanel through a BufferedImageOp, reusing PanelListener's retry
 * timer and its shown and resized hooks. The constructor that takes an op forces adaptSize off;
 * the other one leaves the op null and so behaves like its parent. ImageFile.show(JPanel,
 * BufferedImageOp) registers one on the panel and draws once straight away; after that, events and
 * timer ticks call showImage() until a draw succeeds.
 */
package edu.ub.prog2.utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

import javax.swing.JPanel;

class AdvancedPanelListener extends PanelListener {

    protected BufferedImageOp _imageOp;

    public AdvancedPanelListener(BufferedImage image, JPanel dstPanel, boolean adaptSize) {
        super(image, dstPanel, adaptSize);
        // A null op makes the static showImage fall back to its stretch or centre branches.
        _imageOp = null;
    }

    public AdvancedPanelListener(BufferedImage image, JPanel dstPanel, BufferedImageOp imageOp) {
        super(image, dstPanel, false);
        _imageOp = imageOp;
    }

    public static void showImage(BufferedImage image, JPanel dstPanel, BufferedImageOp imageOp) {
        showImage(image, dstPanel, imageOp, false);
    }

    /**
     * A non-null op wins over adaptSize; otherwise the image is stretched or centred. Nothing is
     * drawn while the panel has no Graphics, and then false is returned, as in PanelListener.
     */
    public static boolean showImage(BufferedImage image, JPanel dstPanel, BufferedImageOp imageOp, boolean adaptSize) {
        if (image != null && dstPanel != null) {
            Graphics g = null;

            try {
                g = dstPanel.getGraphics();
            } catch (Throwable t) {
            }
            if (g != null) {
                g.clearRect(0, 0, dstPanel.getWidth(), dstPanel.getHeight());
                Graphics2D g2 = (Graphics2D) g;
                if (imageOp != null) {
                    // The op is applied to the image and the result is drawn at the top-left
                    // corner, so it is not scaled or centred to the panel size.
                    g2.drawImage(image, imageOp, 0, 0);
                } else if (adaptSize) {
                    g.drawImage(image, 0, 0, dstPanel.getWidth(), dstPanel.getHeight(), dstPanel);
                } else {
                    int dx = (dstPanel.getWidth() - image.getWidth()) / 2;
                    int dy = (dstPanel.getHeight() - image.getHeight()) / 2;
                    g.drawImage(image, dx, dy, dstPanel);
                }
                g.dispose();
            }
            return g != null;
        }
        // A null image or panel returns true, so the caller's timer stops instead of retrying a
        // draw that can never happen.
        return true;
    }

    @Override
    protected void showImage() {
        if (showImage(_image, _dstPanel, _imageOp, _adaptSize)) {
            _timer.stop();
        }
    }
}
