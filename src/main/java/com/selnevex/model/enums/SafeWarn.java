/*
 * Declares five constants in a fixed order, so ordinal() runs from None at 0 to Red at 4.
 */
package com.selnevex.model.enums;

public enum SafeWarn {	
	
	None,	
	Normal,	
	Yellow,	
	Orange,	
	Red
}
