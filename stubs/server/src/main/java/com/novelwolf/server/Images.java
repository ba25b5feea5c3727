// Stand-in for the app's backend: placeholder book covers, one solid colour per book.
package com.novelwolf.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

final class Images {
    private Images() {
    }

    /** A 120x160 PNG in a colour taken from the book id, so covers tell books apart. */
    static byte[] cover(int bookId) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((bookId * 0.618034f) % 1f, 0.45f, 0.75f);
        for (int y = 0; y < 160; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
