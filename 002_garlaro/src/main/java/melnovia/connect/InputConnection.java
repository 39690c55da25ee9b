package melnovia.connect;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Readable connection. Both methods throw IOException for connection-related I/O errors, such as
 * network link failures.
 */
public interface InputConnection extends Connection {

	/**
	 * 
	 * 打开返回一个输入流
	 * 
	 * @return 输入流对象
	 * @exception IOException
	 *                如果发生连接类型相关IO异常,例如网络链接类型异常，将会抛出I/O异常
	 */
	public abstract InputStream openInputStream() throws IOException;

	/**
	 * 
	 * 打开返回数据输入流
	 * 
	 * @return 数据输入流对象
	 * @exception IOException
	 *                如果发生连接类型相关IO异常,例如网络链接类型异常，将会抛出I/O异常
	 */
	public abstract DataInputStream openDataInputStream() throws IOException;

}
