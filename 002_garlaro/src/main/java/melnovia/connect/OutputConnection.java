package melnovia.connect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writable connection. Both methods throw IOException for connection-related I/O errors, such as
 * network link failures.
 */
public interface OutputConnection extends Connection {

	/**
	 * 
	 * 打开返回一个输出流
	 * 
	 * @return 输出流对象
	 * @exception IOException
	 *                如果发生连接类型相关IO异常,例如网络链接类型异常，将会抛出I/O异常
	 */
	public abstract OutputStream openOutputStream() throws IOException;

	/**
	 * 
	 * 打开返回数据输出流
	 * 
	 * @return 数据输出流对象
	 * @exception IOException
	 *                如果发生连接类型相关IO异常,例如网络链接类型异常，将会抛出I/O异常
	 */
	public abstract DataOutputStream openDataOutputStream() throws IOException;

}
