/*
 * Starts the program by creating a BootLoader and calling show with true.
 */
package bootloader;

/**
 * 启动
 */
public class Main {

	public static void main(String[] args) {
		new BootLoader().show(true);
	}

}
