/*
 * Mirrors XML-described sprite animation data horizontally, editing attribute values in place with
 * dom4j and saving the result under a _2.xml name. flipX only rewrites numbers: it swaps the sign
 * of each Sprite's m00 and m02 and of each Frame's cl and cr. flipXWidthImage also writes a
 * mirrored copy of every image an Animation names and records each image's width. It then moves
 * every Module's x to its mirrored position and shifts each Sprite's m02 by the width of the
 * module it uses. Output paths are joined with the platform separator.
 */
package flip;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import scale.util.Tools;

/**
 * 一、flipX：用dom4j读取xml，把Sprite的m00、m02和Frame的cl、cr翻转，最后另存为 _2.xml
 * 
 * 二、flipXWidthImage：把xml引用的图片水平翻转后保存到 _2 目录，
 * 同时修改Module的x和Sprite的m02，并保存xml
 * 
 */
public class XmlFlip {
    public static int OLDW = 1280;

    public static int OLDH = 720;

    public static int NEWW = 644;

    public static int NEWH = 534;

    public static int RectColor = 0xFF00;

    /**
     * Saves the edited document as name_2.xml in the input's folder rather than over the input.
     */
    public static void flipX(File xml) throws Exception {
        SAXReader sreader = new SAXReader();
        // 不解析外部实体和DTD
        sreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        sreader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document document = sreader.read(xml);

        // 对Sprite的一些关键属性翻转
        List<Element> sprites = (List<Element>) (List<?>) document.selectNodes("//Sprite");
        for (Object sprite : sprites) {
            Element sp = (Element) sprite;
            List<Attribute> attrs = sp.attributes();
            for (Object attr : attrs) {
                Attribute at = (Attribute) attr;
                String name = at.getName();
                if (name.equals("m00")) {
                    String s = flipXValue(at.getValue().trim());
                    at.setValue(s);
                } else if (name.equals("m02")) {
                    String w = at.getValue();
                    String s = fuDoubleValue(w);
                    at.setValue(s);
                } else {
                    // Other Sprite attributes are left unchanged; only their names are printed.
                    System.out.println(name);
                }
            }
        }
        List<Element> frames = (List<Element>) (List<?>) document.selectNodes("//Frame");
        for (Object frame : frames) {
            Element fr = (Element) frame;
            List<Attribute> attrs = fr.attributes();
            for (Object attr : attrs) {
                Attribute at = (Attribute) attr;
                String name = at.getName();
                if (name.equals("cl") || name.equals("cr")) {
                    String p = at.getValue();
                    String s = fuIntValue(p);
                    at.setValue(s);
                }
            }
        }
        File newdir = new File(xml.getParentFile().getAbsolutePath());
        String xmlFilePath = newdir.getAbsolutePath() + File.separator + xml.getName().replace(".xml", "_2.xml");
        Tools.saveAsFile(document.asXML(), xmlFilePath);
    }

    public static void flipXWidthImage(File xml) throws Exception {
        SAXReader sreader = new SAXReader();
        // 不解析外部实体和DTD
        sreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        sreader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document document = sreader.read(xml);
        // Both the mirrored images and the rewritten XML go into a _2 subfolder next to the input.
        File newdir = new File(xml.getParentFile(), "_2");

        if (!newdir.exists()) {
            newdir.mkdirs();
        }

        Vector<String> imageIndex = new Vector<>();
        Vector<String> imagePath = new Vector<>();
        Vector<Integer> moduleW = new Vector<>();
        List<Element> animations = (List<Element>) (List<?>) document.selectNodes("//Animation");
        for (Object animation : animations) {
            Element sp = (Element) animation;
            List<Attribute> attrs = sp.attributes();
            for (Object attr : attrs) {
                Attribute at = (Attribute) attr;
                String name = at.getName();
                // Only attributes named image plus at least one more character, such as image1,
                // are taken, and that suffix must be a number for the parse below.
                if (name.length() > 5 && name.substring(0, 5).equalsIgnoreCase("image")) {
                    imageIndex.addElement(name);
                    imagePath.addElement(at.getValue());
                }
            }
        }

        int[] w_ = new int[imageIndex.size()];
        Image image0 = null;
        for (int i = 0; i < imageIndex.size(); i++) {
            int index = Integer.parseInt(imageIndex.elementAt(i).replace("image", ""));
            String targetPath = imagePath.elementAt(i);
            // The path is first joined to the XML's folder by plain concatenation, so it must
            // start with a separator. If that read throws IIOException, the path is tried as
            // given.
            String path = xml.getParentFile().getAbsolutePath() + targetPath;
            path = path.replace("\\", "/");

            System.out.println(path);
            try {
                image0 = ImageIO.read(new File(path));
            } catch (IIOException ex) {
                image0 = ImageIO.read(new File(targetPath));
            }
            System.out.println("3");
            int w = -1, h = -1;
            while (true) {
                System.out.println("4");
                w = image0.getWidth(null);
                h = image0.getHeight(null);
                if ((w >= 0) && (h >= 0)) {
                    break;
                }
            }
            System.out.println(w + "  " + h);
            // Widths are stored one place below the attribute's number: image1 goes to w_[0].
            w_[index - 1] = w;
            BufferedImage img = Tools.transFlip(0, 0, w, h, image0);
            ImageIO.write(img, "png", new File(newdir.getAbsolutePath() + targetPath.replace('\\', File.separatorChar)));
        }
        // 新的坐标
        List<Element> modules = (List<Element>) (List<?>) document.selectNodes("//Module");

        for (Object module : modules) {

            Element sp = (Element) module;
            List<Attribute> attrs = sp.attributes();
            String image_id = null;
            String xOld = null;
            String w = null;
            for (Object attr : attrs) {
                Attribute at = (Attribute) attr;
                String name = at.getName();
                switch (name) {
                    case "x":
                        xOld = at.getValue();
                        break;
                    case "w":
                        w = at.getValue();
                        break;
                    case "image_id":
                        image_id = at.getValue();
                        break;
                }
            }
            // Module widths are kept in document order; the Sprite pass reads them by module_id as
            // that position. A Module lacking w, x or image_id makes the parsing here throw.
            moduleW.addElement(new Integer(w));
            System.out.println("PUT " + image_id + "         " + w);

            // image_id indexes w_ directly, so image_id 0 reads the width stored from image1.
            int x = w_[Integer.parseInt(image_id)];

            // Mirrors the module's span inside its image: width 256, x 10 and w 32 give 256 - 10 -
            // 32 = 214.
            String xNew = x - Integer.parseInt(xOld) - Integer.parseInt(w) + "";

            for (Object attr : attrs) {
                Attribute at = (Attribute) attr;
                String name = at.getName();
                switch (name) {
                    case "x":
                        at.setValue(xNew);
                        break;
                    case "w":
                        break;
                    case "image_id":
                        break;
                }
            }
        }
        // 按模块宽度修正Sprite的m02
        List<Element> sprites = (List<Element>) (List<?>) document.selectNodes("//Sprite");
        for (Object sprite : sprites) {
            Element sp = (Element) sprite;
            List<Attribute> attrs = sp.attributes();
            // 找到Sprite引用的module_id
            String mid = null;
            for (Object attr : attrs) {
                Attribute at = (Attribute) attr;
                at.getName();
                if (at.getName().equals("module_id"))
                    mid = at.getValue();
            }
            for (Object attr : attrs) {
                Attribute at = (Attribute) attr;
                at.getName();
                if (at.getName().equals("m02")) {

                    // m02 is negated, then reduced by the module's width, so m02 5 with a 32-wide
                    // module becomes -37.0. A Sprite with m02 but no module_id makes parseInt
                    // throw.
                    double m2 = -Double.parseDouble(at.getValue());
                    System.out.println("mid   " + mid);
                    int w = moduleW.elementAt(Integer.parseInt(mid));
                    System.out.println("moduleW.get(" + mid + ")" + w);
                    m2 = m2 - w;
                    at.setValue(m2 + "");
                    System.out.println("m02  " + m2);

                    System.out.println("-------");
                }
            }
        }
        if (!newdir.exists()) {
            newdir.mkdirs();
        }
        String xmlFilePath = newdir.getAbsolutePath() + File.separator + xml.getName().replace(".xml", "_2.xml");
        Tools.saveAsFile(document.asXML(), xmlFilePath);

        image0 = null;
    }

    /**
     * Returns the negation in Double.toString form, so "12" becomes "-12.0". If the result is
     * zero, the input text is returned unchanged, so "0" stays "0".
     */
    private static String fuDoubleValue(String w) {
        String s = Double.toString(-Double.parseDouble(w));
        if (s.equals("0.0") || s.equals("-0.0")) {
            // 不改为负数0
            s = w;
        }
        return s;
    }

    /**
     * "7" becomes "-7"; anything but a plain integer makes parseInt throw.
     */
    private static String fuIntValue(String w) {
        return -Integer.parseInt(w) + "";
    }

    /**
     * Only the exact strings "1.0" and "-1.0" are swapped; others such as "1" or "0.5" come back
     * unchanged.
     */
    private static String flipXValue(String p) {
        switch (p) {
            case "1.0":
                p = "-1.0";
                break;
            case "-1.0":
                p = "1.0";
                break;
        }
        return p;
    }

}
