package com.torvevo.loudi.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAXParser解析
 *
 */
public class SAXParserUtils {
	/**
	 * One shared factory; a new SAXParser is created for each call.
	 */
	private static final SAXParserFactory factory = SAXParserFactory
			.newInstance();

	/**
	 * parser SAX解析
	 * 
	 * @param handler
	 * @param xml
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public static void parser(DefaultHandler handler, String xml)
			throws SAXException, IOException, ParserConfigurationException {
		// getBytes uses the platform default charset. The parser then decodes according to the XML
		// declaration.
		InputStream is = new ByteArrayInputStream(xml.getBytes());
		parser(handler, is);
	}

	/**
	 * parser SAX解析
	 * 
	 * @param handler
	 * @param is
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public static void parser(DefaultHandler handler, InputStream is)
			throws SAXException, IOException, ParserConfigurationException {
		SAXParser saxParser = factory.newSAXParser();
		saxParser.parse(is, handler);
		// Reached only after a successful parse. If parsing throws, closing a passed-in stream is
		// left to the caller.
		is.close();
	}
}
