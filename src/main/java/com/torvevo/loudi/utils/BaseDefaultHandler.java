/*
 * Abstract SAX handler base that collects the character data of the currently open element into
 * buffer and records that element's name in tag. Both are cleared at every end tag. It also offers
 * lenient number parsing that returns zero instead of failing.
 */
package com.torvevo.loudi.utils;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseDefaultHandler extends DefaultHandler {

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
		// Text is kept only between a start tag and the next end tag, so text that follows a
		// closed child element is dropped.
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
		// This clears the collected text, so a subclass must read buffer before this method runs.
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
			d = Double.parseDouble(digit);
		} catch (NumberFormatException e) {
		}
		return d;
	}

}
