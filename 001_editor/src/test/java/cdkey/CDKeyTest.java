/*
 * Drives the CDKey window by setting its fields directly and calling GO, then reads back the files
 * GO writes into a temporary folder. One CDKey instance is reused, so the second GO changes only
 * the format radio button and keeps the same alphabet, prefix, suffix, length and amount. The
 * reset check comes last because it overwrites the element field the two runs depend on.
 */
package cdkey;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CDKeyTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Lists the output files that start with the fixed prefix and end with the extension. The
	 * assertion fails if GO wrote none or several, so each run must leave exactly one file per
	 * format.
	 */
	private File only(String ext) {
		File[] f = tmp.getRoot().listFiles((d, n) -> n.startsWith("激活码") && n.endsWith(ext));
		assertEquals(1, f.length);
		return f[0];
	}

	@Test
	public void generatesUniqueCodesAsTxtAndXlsx() throws Exception {
		CDKey k = new CDKey();
		k.jTextField_file.setText(tmp.getRoot().getAbsolutePath());
		k.jTextField_element.setText("ab");
		k.jTextField_pre.setText("k");
		k.jTextField_end.setText("z");
		k.jSpinner_length.setValue(4);
		k.jSpinner_amount.setValue(4); // all four codes "k??z" over {a,b}: repeats must be redrawn
		k.jRadioButton_txt.setSelected(true);
		k.GO();

		// Lines starting with ";" are dropped before counting, so the text output may hold such
		// lines besides one code per line.
		List<String> codes = Files.readAllLines(only(".txt").toPath(), Charset.defaultCharset()).stream()
				.filter(l -> !l.startsWith(";")).collect(Collectors.toList());
		assertEquals(4, codes.size());
		// The set is only as large as the list if no code repeats, which with exactly four
		// possible codes means every combination appears once.
		assertEquals(4, new HashSet<>(codes).size());
		for (String c : codes)
			assertTrue(c, c.matches("k[ab]{2}z"));

		k.jRadioButton_xlsx.setSelected(true);
		k.GO();
		try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(only(".xlsx")))) {
			XSSFSheet s = wb.getSheetAt(0);
			// With the last row at index 4 and rows 1 to 4 checked, row 0 is left out of the
			// check. Each checked row holds its own number as text in column 0 and a code in
			// column 1.
			assertEquals(4, s.getLastRowNum());
			for (int r = 1; r <= 4; r++) {
				assertEquals(r + "", s.getRow(r).getCell(0).getStringCellValue());
				assertTrue(s.getRow(r).getCell(1).getStringCellValue().matches("k[ab]{2}z"));
			}
		}

		// The reset button restores the default alphabet of 26 lowercase letters followed by the
		// digits 1 to 9 and 0.
		k.jButton_reset.doClick();
		assertEquals("abcdefghijklmnopqrstuvwxyz1234567890", k.jTextField_element.getText());
		k.dispose();
	}
}
