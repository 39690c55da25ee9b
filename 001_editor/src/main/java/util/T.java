/*
 * Static helpers that load images from files and make flipped or rotated copies of a rectangular
 * region. Each transform repeats the same steps: it renders the source Image into an ABGR buffer,
 * allocates an empty buffer of the same size, then copies every pixel of the region (x, y, w, h)
 * to a mapped position. Only the region is copied and the rest stays transparent. An out-of-range
 * read or write ends the copy early.
 */
package util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Graphics;

/**
 * 图片操作工具类
 */
public class T {

    /**
     * 常量画笔锚点
     */
    public static final int ANCHOR_LEFTTOP = 0;
    public static final int ANCHOR_LEFTBOM = 1;
    public static final int ANCHOR_LEFTCENTER = 2;
    public static final int ANCHOR_RIGHTBOM = 3;
    public static final int ANCHOR_RIGHTTOP = 4;
    public static final int ANCHOR_RIGHTCENTER = 5;
    public static final int ANCHOR_CENTERTOP = 6;
    public static final int ANCHOR_CENTERBOM = 7;
    public static final int ANCHOR_CENTER = 8;
    
    /**
     * Font family name kept as a shared constant; nothing in this class reads it.
     */
    public static final String FONT="黑体";

    /**
     * 根据URL获得Image
     */

    public static Image getImage(String url) {
        // The string is used as a filesystem path through File, so failures give null exactly as
        // in the File overload.
        Image img = getImage(new File(url));
        return img;
    }

    /**
     * 从file获得Image，读取失败时返回null
     */
    public static Image getImage(File f) {
        // ImageIO.read also returns null when no installed reader understands the format, so
        // callers get null for both unreadable and unsupported files.
        try {
            Image image = ImageIO.read(f);
            return image;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 将src所表示的区域，按transform指定的方式变换后绘制到dest，anchor指示锚点
     */
    public static void drawRegion(Graphics g, Image img,
                                  int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest,
                                  int anchor){
        // Pure delegation: all arguments, including anchor, reach Graphics.drawRegion unchanged.
        g.drawRegion(img, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
    }

    /**
     * 水平翻转下图片
     */
    public static java.awt.image.BufferedImage transFlip(int x, int y, int w, int h, Image image) {
        //产生BufferedImage
        int ww = image.getWidth(null);
        int hh = image.getHeight(null);

        // With a null observer, java.awt.Image reports -1 while its size is still unknown, so a
        // 600 by 600 buffer is used in that case.
        if (ww < 0 || hh < 0) {
            ww = 600;
            hh = 600;
        }
        // Drawing the source into a BufferedImage lets getRGB read pixels from any Image
        // implementation.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(ww,hh,BufferedImage.TYPE_4BYTE_ABGR);
        //对图片进行处理
        Graphics g = new Graphics(img.createGraphics());
        g.drawImage(image, 0, 0, null);
        g.dispose();
        //处理完成
        int imgHeight = img.getHeight();
        int imgWidth = img.getWidth();
        // A freshly created ABGR buffer is fully transparent, so pixels outside the mapped region
        // stay clear.
        java.awt.image.BufferedImage bi = new java.awt.image.BufferedImage(imgWidth ,imgHeight,BufferedImage.TYPE_4BYTE_ABGR);

        try{
            // Column i goes to x + w - i - 1 and the row is kept; with x = 0 and w = 4, column 0
            // lands in column 3 and column 3 in column 0.
            for (int i = x; i < x + w; i++)
                for (int j = y; j < y + h; j++)
                    bi.setRGB(x + w - i - 1,j,img.getRGB(i,j));
        }catch (Exception e){
            // 越界时返回已处理的部分
        }
        return bi;
    }

    /**
     * 旋转180度图片
     */
    public static java.awt.image.BufferedImage trans180(int x, int y, int w, int h, Image image) {
        //产生BufferedImage
        int ww = image.getWidth(null);
        int hh = image.getHeight(null);
        if (ww < 0 || hh < 0) {
            ww = 600;
            hh = 600;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(ww,hh,BufferedImage.TYPE_4BYTE_ABGR);
        //对图片进行处理
        Graphics g = new Graphics(img.createGraphics());
        g.drawImage(image, 0, 0, null);
        g.dispose();
        //处理完成
        int imgHeight = img.getHeight();
        int imgWidth = img.getWidth();
        java.awt.image.BufferedImage bi = new java.awt.image.BufferedImage(imgWidth ,imgHeight,BufferedImage.TYPE_4BYTE_ABGR);

        try{
            // Both axes are mirrored; with x = y = 0, w = 4 and h = 3, pixel (0, 0) lands at (3,
            // 2) and (3, 2) at (0, 0).
            for (int i = x; i < x + w; i++)
                for (int j = y; j < y + h; j++)
                    bi.setRGB(x + w - i - 1, y + h - j - 1,img.getRGB(i,j));
        }catch (Exception e){
            // 越界时返回已处理的部分
        }
        return bi;
    }

    /**
     * 竖直翻转270度
     */
    public static java.awt.image.BufferedImage transFlip270(int x, int y, int w, int h, Image image) {
        //产生BufferedImage
        int ww = image.getWidth(null);
        int hh = image.getHeight(null);
        if (ww < 0 || hh < 0) {
            ww = 600;
            hh = 600;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(ww,hh,BufferedImage.TYPE_4BYTE_ABGR);
        //对图片进行处理
        Graphics g = new Graphics(img.createGraphics());
        g.drawImage(image, 0, 0, null);
        g.dispose();
        //处理完成
        int imgHeight = img.getHeight();
        int imgWidth = img.getWidth();
        java.awt.image.BufferedImage bi = new java.awt.image.BufferedImage(imgWidth ,imgHeight,BufferedImage.TYPE_4BYTE_ABGR);

        try{
            // Rows and columns swap, a transpose about the region origin; with x = y = 0, pixel
            // (3, 1) lands at (1, 3).
            for (int i = x; i < x + w; i++)
                for (int j = y; j < y + h; j++)
                    bi.setRGB(j-y+x, i - x + y,img.getRGB(i,j));

        }catch (Exception e){
            // 越界时返回已处理的部分
        }
        return bi;
    }

    /**
     * 水平翻转90度图片
     */
    public static java.awt.image.BufferedImage transFlip90(int x, int y, int w, int h, Image image) {
        //产生BufferedImage
        int ww = image.getWidth(null);
        int hh = image.getHeight(null);
        if (ww < 0 || hh < 0) {
            ww = 600;
            hh = 600;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(ww,hh,BufferedImage.TYPE_4BYTE_ABGR);
        //对图片进行处理
        Graphics g = new Graphics(img.createGraphics());
        g.drawImage(image, 0, 0, null);
        g.dispose();
        //处理完成
        int imgHeight = img.getHeight();
        int imgWidth = img.getWidth();
        java.awt.image.BufferedImage bi = new java.awt.image.BufferedImage(imgWidth ,imgHeight,BufferedImage.TYPE_4BYTE_ABGR);

        try{
            // (i, j) goes to (h - 1 + x + y - j, i - x + y); with x = y = 0, h = 2, pixel (0, 0)
            // lands at (1, 0) and (0, 1) at (0, 0).
            for (int i = x; i < x + w; i++)
                for (int j = y; j < y + h; j++)
                    bi.setRGB(h+x+y-j-1, i - x + y,img.getRGB(i,j));

        }catch (Exception e){
            // 越界时返回已处理的部分
        }
        return bi;
    }

    /**
     * 旋转90度图片
     */
    public static java.awt.image.BufferedImage trans90(int x, int y, int w, int h, Image image) {
        //产生BufferedImage
        int ww = image.getWidth(null);
        int hh = image.getHeight(null);
        if (ww < 0 || hh < 0) {
            ww = 600;
            hh = 600;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(ww,hh,BufferedImage.TYPE_4BYTE_ABGR);
        //对图片进行处理
        Graphics g = new Graphics(img.createGraphics());
        g.drawImage(image, 0, 0, null);
        g.dispose();
        //处理完成
        int imgHeight = img.getHeight();
        int imgWidth = img.getWidth();
        java.awt.image.BufferedImage bi = new java.awt.image.BufferedImage(imgWidth ,imgHeight,BufferedImage.TYPE_4BYTE_ABGR);

        try{
            // (i, j) goes to (h - j + y - 1, i - x + y); with x = y = 0 and h = 3, pixel (0, 0)
            // lands at (2, 0) and (0, 2) at (0, 0), a clockwise quarter turn.
            for (int i = x; i < x + w; i++)
                for (int j = y; j < y + h; j++)
                    bi.setRGB(h - j + y-1, i - x + y,img.getRGB(i,j));
        }catch (Exception e){
            // 越界时返回已处理的部分
        }
        return bi;
    }

    /**
     * 旋转270度图片
     */
    public static java.awt.image.BufferedImage trans270(int x, int y, int w, int h, Image image) {
        int ww = image.getWidth(null);
        int hh = image.getHeight(null);
        if (ww < 0 || hh < 0) {
            ww = 600;
            hh = 600;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(ww,hh,BufferedImage.TYPE_4BYTE_ABGR);
        //对图片进行处理
        Graphics g = new Graphics(img.createGraphics());
        g.drawImage(image, 0, 0, null);
        g.dispose();
        //处理完成
        int imgHeight = img.getHeight();
        int imgWidth = img.getWidth();
        java.awt.image.BufferedImage bi = new java.awt.image.BufferedImage(imgWidth ,imgHeight,BufferedImage.TYPE_4BYTE_ABGR);

        try{
            // (i, j) goes to (j - y + x, w - i + x - 1); with x = y = 0 and w = 4, pixel (0, 0)
            // lands at (0, 3) and (3, 0) at (0, 0).
            for (int i = x; i < x + w; i++)
                for (int j = y; j < y + h; j++)
                    bi.setRGB(j-y+x, w - i + x-1,img.getRGB(i,j));
        }catch (Exception e){
            // 越界时返回已处理的部分
        }
        return bi;
    }

    /**
     * 竖直翻转180度图片
     */
    public static java.awt.image.BufferedImage transFlip180(int x, int y, int w, int h, Image image) {
        //产生BufferedImage
        int ww = image.getWidth(null);
        int hh = image.getHeight(null);
        if (ww < 0 || hh < 0) {
            ww = 600;
            hh = 600;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(ww,hh,BufferedImage.TYPE_4BYTE_ABGR);
        //对图片进行处理
        Graphics g = new Graphics(img.createGraphics());
        g.drawImage(image, 0, 0, null);
        g.dispose();
        //处理完成
        int imgHeight = img.getHeight();
        int imgWidth = img.getWidth();
        java.awt.image.BufferedImage bi = new java.awt.image.BufferedImage(imgWidth ,imgHeight,BufferedImage.TYPE_4BYTE_ABGR);

        try{
            // Only the row is mirrored: with y = 0 and h = 3, row 0 swaps with row 2 while columns
            // stay put.
            for (int i = x; i < x + w; i++)
                for (int j = y; j < y + h; j++)
                    bi.setRGB(i, y + h - j - 1,img.getRGB(i,j));

        }catch (Exception e){
            // 越界时返回已处理的部分
        }
        return bi;
    }
}
