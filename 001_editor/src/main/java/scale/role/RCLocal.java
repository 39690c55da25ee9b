/*
 * A plain holder whose constructor sets all five public fields, which callers may still change
 * afterwards.
 */
package scale.role;

/**
 * 一个模块在图片中的矩形区域
 *
 */
public class RCLocal {
	public int x;
	public int y;
	public int w;
	public int h;
	/** 模块所在图片的下标	 */
	public int image_id;

	public RCLocal(int x, int y, int w, int h, int image_id) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.image_id = image_id;
	}
}
