package melnovia.connect;

import java.io.IOException;

/**
 * Base connection type. close must release every system resource the connection holds.
 */
public interface Connection {

	/**
	 * 
	 * 关闭连接 释放所有占有的系统资源
	 * 
	 * @exception IOException
	 *                如果发生连接类型相关IO异常,例如网络链接类型异常，将会抛出I/O异常
	 */
	public abstract void close() throws IOException;

}
