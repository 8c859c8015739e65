package com.ca.mat.utils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

public class TextUtil {

static String cacopyright = "Copyright \u00a9 2017 Example Corp";
	
/**
 * Static class, no instantiable
 *
 */
private TextUtil(){
	// static class, no instantiable
}

/**
 * Set the with of the Text widget
 * @param text Text
 * @param minimum minimum size (in number of chart)
 */
public static void setWidth(Text text, int minimum){
	setWidth(text, minimum, Text.LIMIT);
}

/**
 * Set the with of the Text widget
 * @param text Text
 * @param minimum minimum size (in number of chart)
 * @param maximum maximum size (in number of chart)
 */
public static void setWidth(Text text, int minimum, int maximum){
	// The layout data is cast to GridData, so a control that already carries another layout data
	// type throws here. With no layout data, a fresh GridData is attached.
	GridData data = (GridData)text.getLayoutData();
	if (data == null){
		data = new GridData();
		text.setLayoutData(data);
	}
	// The GC holds a native resource, so it is disposed in finally even when measuring fails.
	GC gc = new GC(text);
	Point size;
	try {
		size = gc.textExtent("W");
		// A maximum below 1 means no cap: the limit falls back to Text.LIMIT characters.
		if (maximum < 1){
			maximum = Text.LIMIT;
		}
		// Widths are counted in "W" widths. With "W" at 8px and maximum 10, the cap is 80px, so
		// 120px of text gives 80.
		int maxwidth = (int) Math.min((long) size.x*maximum, gc.textExtent(text.getText()).x);
		int minwidth = size.x*minimum;
		data.minimumWidth = minwidth;
		// The hint never drops below the minimum. With minimum 5 at 8px, the floor is 40px even
		// for empty text.
		data.widthHint =  Math.max(minwidth, maxwidth);
	} finally {
		gc.dispose();
	}
}

/**
 * Set the with of the List widget
 * @param list List
 * @param minimum minimum size (in number of chart)
 */
public static void setWidth(List list, int minimum){
	setWidth(list, minimum, Text.LIMIT);
}

/**
 * Set the with of the List widget
 * @param list List
 * @param minimum minimum size (in number of chart)
 * @param maximum maximum size (in number of chart)
 */
public static void setWidth(List list, int minimum, int maximum){
	GridData data = (GridData)list.getLayoutData();
	if (data == null){
		data = new GridData();
		list.setLayoutData(data);
	}
	GC gc = new GC(list);
	Point size;
	try {
		size = gc.textExtent("W");
		if (maximum < 1){
			maximum = Text.LIMIT;
		}
		// the widest item under the cap; with no items, the minimum floor alone
		int maxwidth = 0;
		for (String item: list.getItems()){
			maxwidth = (int) Math.max(maxwidth, Math.min((long) size.x*maximum, gc.textExtent(item).x));
		}
		int minwidth = size.x*minimum;
		data.minimumWidth = minwidth;
		data.widthHint =  Math.max(minwidth, maxwidth);
	} finally {
		gc.dispose();
	}
}

/**
 * Set the with of the Combo widget
 * @param combo Combo
 * @param minimum minimum size (in number of chart)
 */
public static void setWidth(Combo combo, int minimum){
	setWidth(combo, minimum, Text.LIMIT);
}

/**
 * Set the with of the Combo widget
 * @param combo Combo
 * @param minimum minimum size (in number of chart)
 * @param maximum maximum size (in number of chart)
 */
public static void setWidth(Combo combo, int minimum, int maximum){
	GridData data = (GridData)combo.getLayoutData();
	if (data == null){
		data = new GridData();
		combo.setLayoutData(data);
	}
	GC gc = new GC(combo);
	Point size;
	try {
		size = gc.textExtent("W");
		if (maximum < 1){
			maximum = Text.LIMIT;
		}
		int maxwidth = 0;
		for (String item: combo.getItems()){
			maxwidth = (int) Math.max(maxwidth, Math.min((long) size.x*maximum, gc.textExtent(item).x));
		}
		int minwidth = size.x*minimum;
		data.minimumWidth = minwidth;
		data.widthHint =  Math.max(minwidth, maxwidth);
	} finally {
		gc.dispose();
	}
}

/**
 * Calculate the width of a control based on the number of characters
 * @param control Control
 * @param width number of characters
 * @return width in pixel
 */
public static int calculateWidth(Control control, int width) {
	// Calculate the width of the control, with a 20% margin
	GC gc = new GC(control);
	gc.setFont(control.getFont());
	FontMetrics fm = gc.getFontMetrics();
	// The multiply comes before the integer divide so fractions are not lost: 100px becomes 120px.
	int maxwidth = Dialog.convertWidthInCharsToPixels(fm, width) * 120 / 100;
	gc.dispose();
	return maxwidth;
}

}
