/*
 * Supplies a concrete ImageFile for the tests, deriving the path, extension and modification date
 * from the file. It also provides helpers that write striped PNGs and a panel whose drawing can be
 * checked pixel by pixel.
 */
package edu.ub.prog2.utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * The caller's part in the tests: an ImageFile naming a file, plus images made for them.
 */
class TestImage extends ImageFile {

    TestImage(File file) {
        super(file.getPath());
    }

    @Override
    public String getFullPath() {
        return getPath();
    }

    @Override
    public String getExtension() {
        // With no dot, lastIndexOf gives -1, so the whole name is returned.
        return getName().substring(getName().lastIndexOf('.') + 1);
    }

    @Override
    public Date getLastModification() {
        return new Date(lastModified());
    }

    /**
     * An image of equal vertical stripes, one a colour, left to right.
     */
    static BufferedImage stripes(int width, int height, Color... colours) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        for (int i = 0; i < colours.length; i++) {
            g.setColor(colours[i]);
            // Integer division fixes each stripe's start and width: 20 wide with 2 colours gives
            // stripes at 0 and 10, each 10 wide. When the width is not a multiple of the count,
            // the rightmost columns stay black.
            g.fillRect(i * width / colours.length, 0, width / colours.length, height);
        }
        return img;
    }

    static TestImage png(File file, BufferedImage img) throws IOException {
        ImageIO.write(img, "png", file);
        return new TestImage(file);
    }

    /**
     * A panel that draws into its own BufferedImage, so what is shown on it can be read back
     * without a screen.
     */
    static class BufferPanel extends JPanel {

        /**
         * Fixed at 100x100 whatever the panel's size, so panels up to 100 pixels on a side can be
         * read back.
         */
        final BufferedImage _buffer = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);

        BufferPanel(int size) {
            setSize(size, size);
        }

        @Override
        public Graphics getGraphics() {
            return _buffer.getGraphics();
        }

        Color at(int x, int y) {
            return new Color(_buffer.getRGB(x, y));
        }
    }
}
