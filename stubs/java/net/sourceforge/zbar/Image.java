package net.sourceforge.zbar;

/**
 * Stand-in for the ZBar scanner's image: a camera frame of the given size in the "Y800" format
 * (the one the app gives), whose data starts with one 8-bit grey byte per pixel.
 */
public class Image {
    private final int width;
    private final int height;
    private byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    byte[] getData() {
        return data;
    }
}
