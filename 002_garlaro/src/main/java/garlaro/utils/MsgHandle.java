package garlaro.utils;

/**
 * Marks the owner a Message reports to (Message(MsgHandle)); Message itself calls nothing on it.
 */
public interface MsgHandle {
}
