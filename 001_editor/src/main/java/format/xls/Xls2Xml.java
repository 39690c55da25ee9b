/*
 * Converts every sheet of an .xls or .xlsx workbook. In each sheet row 0 gives the labels and
 * row 1 the types (int, float, String, CCString, bool...; an empty type cell means String); each
 * later row that is not empty becomes one XElement. Columns without a label are left out. A
 * sheet with no data rows writes nothing. Outputs go to a folder named after the workbook, next
 * to it, one set per sheet named by Xml.getValName: .xml (getContent), _prograd.xml
 * (getProgradContent), _a.xml (getAContent), .json (getJsonCode), .h and .cpp (the C++ class).
 */
package format.xls;

import format.util.Tools;
import format.xml.XElement;
import format.xml.XLabel;
import format.xml.Xml;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class Xls2Xml {
	private static final int ROW_LABEL = 0;
	private static final int ROW_TYPE = 1;
	private static final String DEFAULT_TYPE = "String";
	
	private DataFormatter formatter = new DataFormatter(Locale.ROOT);
	private FormulaEvaluator evaluator;

	/**
	 * ワークブックの全シートを変換し、保存する。
	 * @param file .xls 又は .xlsx
	 * @throws Exception 読めないか、保存できない時
	 */
	public void excel2XML(File file) throws Exception {
		File dir = new File(file.getAbsoluteFile().getParentFile(), Tools.getName(file.getName()));
		Workbook wb = WorkbookFactory.create(file, null, true);
		try {
			evaluator = wb.getCreationHelper().createFormulaEvaluator();
			for (int i = 0; i < wb.getNumberOfSheets(); i++) {
				Xml xml = sheet2Xml(wb.getSheetAt(i));
				if (xml.isEmpty())
					continue;
				if (!dir.isDirectory() && !dir.mkdirs())
					throw new IOException("cannot make " + dir);
				save(xml.getContent(), dir, xml.getValName() + ".xml");
				save(xml.getProgradContent(), dir, xml.getValName() + "_prograd.xml");
				save(xml.getAContent(), dir, xml.getValName() + "_a.xml");
				save(xml.getJsonCode(), dir, xml.getValName() + ".json");
				save(xml.getCHeadFileCode(), dir, xml.getValName() + ".h");
				save(xml.getCClassCode(), dir, xml.getValName() + ".cpp");
			}
		} finally {
			wb.close();
		}
	}

	private Xml sheet2Xml(Sheet sheet) {
		Xml xml = new Xml(sheet.getSheetName());
		Row labels = sheet.getRow(ROW_LABEL);
		if (labels == null)
			return xml;
		Row types = sheet.getRow(ROW_TYPE);
		for (int r = ROW_TYPE + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null)
				continue;
			XElement xElement = new XElement();
			for (int c = 0; c < labels.getLastCellNum(); c++) {
				String label = getText(labels.getCell(c));
				if (label.trim().length() == 0)
					continue;
				String type = types == null ? "" : getText(types.getCell(c));
				if (type.trim().length() == 0)
					type = DEFAULT_TYPE;
				xElement.addXLabel(new XLabel(getText(row.getCell(c)), type, label, xml.prograd));
			}
			if (!xElement.isEmpty())
				xml.addXElements(xElement);
		}
		return xml;
	}

	/**
	 * The text a cell shows, formulas evaluated; booleans as true/false for JSON and C++.
	 */
	private String getText(Cell cell) {
		if (cell == null)
			return "";
		CellType type = cell.getCellType();
		if (type == CellType.FORMULA)
			type = evaluator.evaluateFormulaCell(cell);
		if (type == CellType.BOOLEAN)
			return String.valueOf(cell.getBooleanCellValue());
		return formatter.formatCellValue(cell, evaluator);
	}

	private void save(String content, File dir, String name) throws IOException {
		File out = new File(dir, name);
		if (!Tools.saveAsFile(content, out.getPath()))
			throw new IOException("cannot save " + out);
	}
}
