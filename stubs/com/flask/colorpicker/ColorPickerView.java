// Stand-in for the colour picker library (not served by any registry here): only its wheel types, which the
// stand-in's dialog takes and shows the same way.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
