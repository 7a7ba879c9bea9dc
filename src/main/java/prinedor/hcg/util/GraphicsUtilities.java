package prinedor.hcg.util;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Images in the screen's own pixel format, which draw fastest.
 */
public class GraphicsUtilities {

	/**
	 * Reads an image and converts it to the screen's format.
	 * 
	 * @param resource		where the image is.
	 * @return				the image.
	 * @throws IOException	if it cannot be read.
	 */
	public static BufferedImage loadCompatibleImage(URL resource) throws IOException {
		BufferedImage image = ImageIO.read(resource);
		if (image == null) {
			throw new IOException("Not an image: " + resource);
		}
		BufferedImage compatible = createCompatibleTranslucentImage(image.getWidth(), image.getHeight());
		Graphics2D g = compatible.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return compatible;
	}

	/**
	 * @return	a new fully transparent image of the given size.
	 */
	public static BufferedImage createCompatibleTranslucentImage(int width, int height) {
		// Without a screen there is no screen format to match.
		if (GraphicsEnvironment.isHeadless()) {
			return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		}
		GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice().getDefaultConfiguration();
		return gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
	}
}
