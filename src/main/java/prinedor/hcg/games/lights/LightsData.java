/*
 * Holds one vertex's color as a counter that wraps modulo a color count of at least two, so
 * raising or lowering it cycles through 0 to count minus one.
 */
package prinedor.hcg.games.lights;

import prinedor.hcg.graph.VertexData;

public class LightsData implements VertexData {
	int max_Color;
	int color;
	
	public LightsData (){
		max_Color = 2;
	}
	
	public LightsData(int color, int maxColor){
		max_Color = 2;
		setMaxColor(maxColor);
		setColor(color);
	}
	
	public int getColor(){
		modIt();
		return color;
	}
	
	public void setColor(int color){
		this.color = color;
		modIt();
	}
	
	public int lightUp(){
		color++;
		modIt();
		return color;
	}
	
	public int lightDown(){
		color--;
		modIt();
		return color;
	}
	
	public void off(){
		color = 0;
	}
	
	/**
	 * Java's % keeps the dividend's sign, so the first step can leave -1; adding max_Color and
	 * reducing again maps it to 1 when there are 2 colors.
	 */
	private void modIt(){
		color %= max_Color;
		color = (color+max_Color) % max_Color; 
	}
	
	public int getMaxColor(){
		return max_Color;
	}
	
	public void setMaxColor(int maxColor){
		if(maxColor>1){
			max_Color = maxColor;
			modIt();
		}
	}
	
	@Override
	public VertexData copy() {
		return new LightsData(getColor(), max_Color);
	}
	
	

}
