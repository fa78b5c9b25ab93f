/*
 * Checks that X509NameUtil builds a DN from its parts and parses a DN back into its attributes.
 */
package com.garlator.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class X509NameUtilTest {

	@Test
	public void builtFromPartsAndParsedBack() {
		X509NameUtil built = new X509NameUtil("张三", null, "", "上海", "SHECA", null, "a@b.cn");
		// Null and empty parts are left out, C appears as CN without being passed, and attributes
		// come out in the order C, L, O, CN, E.
		assertEquals("C=CN,L=上海,O=SHECA,CN=张三,E=a@b.cn", built.getDn());

		X509NameUtil parsed = new X509NameUtil(built.getDn());
		assertEquals("张三", parsed.getCn());
		assertEquals("CN", parsed.getC());
		assertEquals("上海", parsed.getL());
		assertEquals("SHECA", parsed.getO());
		assertEquals("a@b.cn", parsed.getEmail());
		assertNull(parsed.getSt());
	}

	@Test
	public void attributeWithoutShortNameIsSkipped() {
		// An attribute typed by a bare OID is skipped without stopping the parse of the rest.
		X509NameUtil parsed = new X509NameUtil("C=CN,1.2.3.4=x,CN=abc");
		assertEquals("CN", parsed.getC());
		assertEquals("abc", parsed.getCn());
	}
}
