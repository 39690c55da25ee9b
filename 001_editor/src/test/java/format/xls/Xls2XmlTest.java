/*
 * Builds small workbooks with Apache POI, runs Xls2Xml.excel2XML on them, and compares the files
 * it writes for each sheet. Those are a labelled XML, two letter-tagged XMLs, a JSON file, and a
 * C++ header and source. Row 0 holds the column labels and row 1 the type names. Output goes into
 * a folder named after the workbook file, and each output file is named after its sheet.
 */
package format.xls;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Xls2XmlTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Numbers are stored as doubles and Booleans as booleans. Anything else is cast to String, so
	 * any other argument type throws.
	 */
	private static void row(Sheet s, int r, Object... cells) {
		Row row = s.createRow(r);
		for (int c = 0; c < cells.length; c++) {
			if (cells[c] instanceof Number)
				row.createCell(c).setCellValue(((Number) cells[c]).doubleValue());
			else if (cells[c] instanceof Boolean)
				row.createCell(c).setCellValue((Boolean) cells[c]);
			else
				row.createCell(c).setCellValue((String) cells[c]);
		}
	}

	/**
	 * Closes the workbook after writing, so it cannot be used again.
	 */
	private File write(Workbook wb, String name) throws Exception {
		File f = new File(tmp.getRoot(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			wb.write(out);
		}
		wb.close();
		return f;
	}

	/**
	 * CRLF is folded to LF so the expected text works whatever line ending the converter writes.
	 */
	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), path).toPath()),
				StandardCharsets.UTF_8).replace("\r\n", "\n");
	}

	/** Labels in row 0, types in row 1; the empty row 3 and the empty sheet give nothing. */
	@Test
	public void convertsEverySheetOfXlsx() throws Exception {
		Workbook wb = new XSSFWorkbook();
		Sheet s = wb.createSheet("Hero");
		row(s, 0, "Name", "hp", "fly");
		row(s, 1, "CCString", "int", "bool");
		row(s, 2, "Ann", 10, true);
		row(s, 3, "", "");
		row(s, 4, "Bob", 2.5, false);
		wb.createSheet("Empty");
		// The folder name drops the extension and any dots, so book.v1.xlsx writes to bookv1.
		new Xls2Xml().excel2XML(write(wb, "book.v1.xlsx"));

		// Whole numbers print without a fraction (10.0 becomes 10) while 2.5 stays as is. Row 3 is
		// all empty strings and produces no message.
		assertEquals("<?xml version=\"1.0\"?>\n\n<messages>\n"
				+ "<message>\n<Name>Ann</Name>\n<hp>10</hp>\n<fly>true</fly>\n</message>\n"
				+ "<message>\n<Name>Bob</Name>\n<hp>2.5</hp>\n<fly>false</fly>\n</message>\n"
				+ "</messages>\n", read("bookv1/Hero.xml"));
		// Letter tags go out in order: a for the root, b to d for the three labels, then e for
		// each row.
		assertEquals("<?xml version=\"1.0\"?>\n\n<a>\n"
				+ "<e>\n<b>Ann</b>\n<c>10</c>\n<d>true</d>\n</e>\n"
				+ "<e>\n<b>Bob</b>\n<c>2.5</c>\n<d>false</d>\n</e>\n"
				+ "</a>\n", read("bookv1/Hero_prograd.xml"));
		assertEquals("<?xml version=\"1.0\"?>\n\n<a>\n"
				+ "<a>\n<a>Ann</a>\n<a>10</a>\n<a>true</a>\n</a>\n"
				+ "<a>\n<a>Bob</a>\n<a>2.5</a>\n<a>false</a>\n</a>\n"
				+ "</a>\n", read("bookv1/Hero_a.xml"));
		assertEquals("{\n    \"entities\": [ \n        {\n"
				+ "            \"entity\": {\n                \"Name\": \"Ann\",\n"
				+ "                \"hp\": 10,\n                \"fly\": true\n            },\n"
				+ "            \"entity\": {\n                \"Name\": \"Bob\",\n"
				+ "                \"hp\": 2.5,\n                \"fly\": false\n            }\n"
				+ "        }\n    ]\n}\n", read("bookv1/Hero.json"));
		String h = read("bookv1/Hero.h");
		// The label Name becomes the lower-case member name, and a CCString type is held as a
		// pointer.
		assertTrue(h, h.contains("class Hero:public Node\n{\nprivate:\n CCString * name;\n int hp;\n bool fly;\n"));
		assertTrue(h, h.contains("void setname(const char * name);"));
		String cpp = read("bookv1/Hero.cpp");
		assertTrue(cpp, cpp.startsWith("#include <Hero.h>\n"));
		assertTrue(cpp, cpp.contains("void Hero::sethp(int hp)\n{\n    this->hp = hp;\n}"));
		assertTrue(cpp, cpp.contains("    s = valueEnt[\"Name\"].GetString();\n    setname(s.c_str());"));
		// A sheet with no rows produces no files.
		assertFalse(new File(tmp.getRoot(), "bookv1/Empty.xml").exists());
	}

	/** .xls too; the C++ reads the key the JSON holds, a repeated label keeps its tag, a row never created and an unlabelled column are skipped. */
	@Test
	public void convertsXlsWithRepeatedLabel() throws Exception {
		Workbook wb = new HSSFWorkbook();
		Sheet s = wb.createSheet("物品1");
		// The third column has an empty label and is skipped. The fourth repeats note. Row 2 is
		// never created, and the data sits in row 3.
		row(s, 0, "atk-up", "note", "", "note");
		row(s, 1, "int", "", "", "");
		row(s, 3, 7, "x", "skip", "y");
		new Xls2Xml().excel2XML(write(wb, "items.xls"));

		assertEquals("<?xml version=\"1.0\"?>\n\n<a>\n"
				+ "<d>\n<b>7</b>\n<c>x</c>\n<c>y</c>\n</d>\n</a>\n", read("items/物品一_prograd.xml"));
		assertTrue(read("items/物品一.json").contains("\"atk-up\": 7,\n                \"note\": \"x\""));
		// The file and class names show the sheet name with its digit written as a numeral
		// character.
		assertTrue(read("items/物品一.h").contains("class 物品一:public Node"));
		// The hyphen becomes an underscore in the setter name, while the JSON key keeps the
		// hyphen.
		assertTrue(read("items/物品一.cpp").contains("    setatk_up(valueEnt[\"atk-up\"].GetInt());"));
	}

	/** A string field, typed or not, is held as a CCString the setter keeps; numbers and bools log as such. */
	@Test
	public void stringFieldsAreKeptCCStringsAndEachTypeLogsByItsFormat() throws Exception {
		Workbook wb = new XSSFWorkbook();
		Sheet s = wb.createSheet("Item");
		row(s, 0, "name", "price", "rare", "note");
		row(s, 1, "string", "double", "bool", "");
		row(s, 2, "Axe", 2.5, true, "x");
		new Xls2Xml().excel2XML(write(wb, "shop.xlsx"));

		// The untyped note column is declared as a CCString, like the string-typed name column.
		assertTrue(read("shop/Item.h").contains("private:\n CCString * name;\n double price;\n bool rare;\n CCString * note;\n"));
		String cpp = read("shop/Item.cpp");
		assertTrue(cpp, cpp.contains("    this->note =  new CCString(note);\n"));
		// A double logs with %f and a bool with %d.
		assertTrue(cpp, cpp.contains("    CCLOG(\"price = %f\",getprice());\n    CCLOG(\"rare = %d\",getrare());\n"));
	}

	@Test(expected = Exception.class)
	public void unreadableFileFails() throws Exception {
		// A text file named .xls cannot be read as a workbook, and the converter must throw.
		File f = tmp.newFile("bad.xls");
		Files.write(f.toPath(), "not a workbook".getBytes(StandardCharsets.UTF_8));
		new Xls2Xml().excel2XML(f);
	}
}
