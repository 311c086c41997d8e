package com.torvevo.loudi.utils;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Same text-collecting SAX base as BaseDefaultHandler: element text accumulates in buffer while
 * tag is set, and endElement empties both, so a subclass reads buffer in its own endElement before
 * calling super.
 */
public abstract class BaseXmlDetailHandler extends DefaultHandler {
	public StringBuilder buffer = new StringBuilder();

	public String tag;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tag = localName;
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			String data = new String(ch, start, length);
			if (!"\n".equals(data)) {
				buffer.append(data);
			}
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Capacity is never below length, so deleting up to capacity removes every character.
		buffer.delete(0, buffer.capacity());
		tag = null;
		super.endElement(uri, localName, qName);
	}

	public int parseInt(String digit) {
		int i = 0;
		if (TextUtils.isEmpty(digit) || digit.trim().equals("")) {
			return i;
		}
		try {
			// The input is not trimmed here, so " 12" fails to parse and gives 0.
			i = Integer.parseInt(digit);
		} catch (NumberFormatException e) {
		}
		return i;
	}

	public double parseDouble(String digit) {
		double d = 0.0;
		if (TextUtils.isEmpty(digit) || digit.trim().equals("")) {
			return d;
		}
		try {
			// Double.parseDouble ignores surrounding whitespace, so " 3.5 " gives 3.5, while "abc"
			// gives 0.0.
			d = Double.parseDouble(digit);
		} catch (NumberFormatException e) {
		}
		return d;
	}
}
