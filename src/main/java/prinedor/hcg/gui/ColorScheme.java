/*
 * Bundles four colors given together at construction; the fields are public and mutable, so
 * callers read or change them directly.
 */
package prinedor.hcg.gui;

import java.awt.Color;

public class ColorScheme
{
	public Color controlColor;
	public Color lightBackgroundColor;
	public Color focusColor;
	public Color titleColor;
	
	public ColorScheme(Color controlColor, Color lightBackgroundColor, Color focusColor, Color titleColor) {
		this.controlColor = controlColor;
		this.lightBackgroundColor = lightBackgroundColor;
		this.focusColor = focusColor;
		this.titleColor = titleColor;
	}
}
