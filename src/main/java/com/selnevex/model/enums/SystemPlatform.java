/*
 * Declares two constants named in Chinese, so name() and toString() give that Chinese text.
 */
package com.selnevex.model.enums;

public enum SystemPlatform {

	监管一张图,
	专家系统

}
