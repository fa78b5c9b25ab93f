/*
 * Holds the parts of an X.500 distinguished name both as separate strings and as a Bouncy Castle
 * X500Name. One constructor builds the name from individual attribute values, and the other parses
 * an existing name and pulls the attributes back out. Getters expose both forms.
 */
package com.garlator.sdk.common;

import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;

public class X509NameUtil {
	private String cn;
	private String c;
	private String st;
	private String l;
	private String o;
	private String ou;
	private String email;
	/**
	 * String form of the name; it is the input to X500Name in the first constructor and that
	 * name's toString in the second.
	 */
	private String dn;
	private X500Name x509Name;
	/**
	 * Appends each non-empty attribute as "TYPE=value," in the fixed order C, ST, L, O, OU, CN, E,
	 * defaulting C to "CN" when it is absent, then drops the final comma. For example, c=null,
	 * o="Org", cn="svc" gives "C=CN,O=Org,CN=svc". The c field itself keeps the null that was
	 * passed in.
	 */
	public X509NameUtil(String cn, String c, String st, String l, String o, String ou, String email) {
		this.cn = cn;
		this.c = c;
		this.st = st;
		this.l = l;
		this.o = o;
		this.ou = ou;
		this.email = email;
		StringBuffer sb = new StringBuffer();
		if (c != null && !"".equals(c)) {
			sb.append("C=").append(c).append(",");
		} else {
			sb.append("C=").append("CN,");
		}
		if (st != null && !"".equals(st)) {
			sb.append("ST=").append(st).append(",");
		}
		if (l != null && !"".equals(l)) {
			sb.append("L=").append(l).append(",");
		}
		if (o != null && !"".equals(o)) {
			sb.append("O=").append(o).append(",");
		}
		if (ou != null && !"".equals(ou)) {
			sb.append("OU=").append(ou).append(",");
		}
		if (cn != null && !"".equals(cn)) {
			sb.append("CN=").append(cn).append(",");
		}
		if (email != null && !"".equals(email)) {
			sb.append("E=").append(email).append(",");
		}
		this.dn = sb.toString().trim();
		if (dn.endsWith(",")) {
			dn = dn.substring(0, dn.length() - 1);
		}
		x509Name = new X500Name(dn);
	}
	
	/**
	 * dn comes from the parsed name's toString, so its spacing or attribute labels may differ from
	 * dirName. Only the first attribute of each RDN is read. A later RDN of the same type
	 * overwrites an earlier one, and types that are not present leave their field null.
	 */
	public X509NameUtil(String dirName) {
		x509Name = new X500Name(dirName);
		this.dn = x509Name.toString();
        RDN[] rDNs = x509Name.getRDNs();
        for (int i = 0;i < rDNs.length;i++) {
        	AttributeTypeAndValue typeAndValue = rDNs[i].getFirst();
            // Display names come from the default style, so an attribute type it has no short name
            // for is skipped.
            String type = X500Name.getDefaultStyle().oidToDisplayName(typeAndValue.getType());
            if (type == null) {
            	continue;
            }
            if (type.equals("C")) {
            	this.c = typeAndValue.getValue().toString();
            }
            if (type.equals("CN")) {
            	this.cn = typeAndValue.getValue().toString();
            }
            if (type.equals("O")) {
            	this.o = typeAndValue.getValue().toString();
            }
            if (type.equals("OU")) {
            	this.ou = typeAndValue.getValue().toString();
            }
            if (type.equals("ST")) {
            	this.st = typeAndValue.getValue().toString();
            }
            if (type.equals("L")) {
            	this.l = typeAndValue.getValue().toString();
            }
            if (type.equals("E")) {
            	this.email = typeAndValue.getValue().toString();
            }
        }
	}

	public String getDn() {
		return dn;
	}

	public X500Name getX509Name() {
		return x509Name;
	}

	public String getCn() {
		return cn;
	}

	public String getC() {
		return c;
	}

	public String getSt() {
		return st;
	}

	public String getL() {
		return l;
	}

	public String getO() {
		return o;
	}

	public String getOu() {
		return ou;
	}

	public String getEmail() {
		return email;
	}
}
