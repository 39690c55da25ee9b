/*
 * One rectangle cut from one of the animation's images. Its position in Animation.modules is the
 * module_id that sprites name.
 */
package editor.world.animation;

public class Module {
	public int x;
	public int y;
	public int w;
	public int h;
	/** Index into Animation.images. */
	public int imageId;

	public Module(int x, int y, int w, int h, int imageId) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.imageId = imageId;
	}
}
