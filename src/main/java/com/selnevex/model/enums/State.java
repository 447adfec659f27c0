/*
 * Declares eight constants that mix English and Chinese names, with ordinal() running from Normal
 * at 0 to Yellow at 7.
 */
package com.selnevex.model.enums;

public enum State {
	
	Normal,
	EarlyAlert,
	Alert,
	正常,
	预警,
	报警,
	Red,
	Yellow

}
