/*
 * Maps beans to and from XML and request parameters by reflection, matching element or parameter
 * names to the bean's own non-static, non-synthetic fields. parse fills only String fields from
 * element text. toXml and toParameters write every such field through String.valueOf, with null
 * written as empty. Inherited fields are ignored because only declared fields are scanned.
 */
package com.teltavik.xmlParser;

import android.util.Xml;

import com.teltavik.net.Parameters;
import com.teltavik.tools.MyApplication;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * bean与xml/请求参数的转换，按字段名对应
 */
public class XMLUtil {

	public static Object parse(Class<?> clazz, InputStream is) {
		try {
			// Needs an accessible no-argument constructor; any failure is logged and yields null.
			Object bean = clazz.newInstance();
			boolean seen = false;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			// Every start tag is looked up, the root included, so nesting is flattened: an element
			// fills the field of the same name wherever it sits.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					seen = true;
					Field f = findField(clazz, parser.getName());
					if (f != null) {
						// nextText leaves the parser on the end tag, so the loop's next() carries
						// on after the element.
						f.set(bean, parser.nextText());
					}
				}
			}
			// A document without any start tag gives null instead of an empty bean.
			return seen ? bean : null;
		} catch (Exception e) {
			MyApplication.writeException(e);
		}
		return null;
	}

	public static String toXml(Object bean) throws IllegalAccessException {
		String root = bean.getClass().getSimpleName();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append('<').append(root).append('>');
		for (Field f : fields(bean.getClass())) {
			Object v = f.get(bean);
			// Element names are the field names as they are; only the values are escaped.
			sb.append('<').append(f.getName()).append('>').append(v == null ? "" : escape(String.valueOf(v)))
					.append("</").append(f.getName()).append('>');
		}
		return sb.append("</").append(root).append('>').toString();
	}

	public static Parameters toParameters(Object bean) throws IllegalAccessException {
		Parameters params = new Parameters();
		for (Field f : fields(bean.getClass())) {
			Object v = f.get(bean);
			// Null fields are sent with empty values rather than left out.
			params.put(f.getName(), v == null ? "" : String.valueOf(v));
		}
		return params;
	}

	private static Field findField(Class<?> clazz, String name) {
		for (Field f : fields(clazz)) {
			if (f.getName().equals(name) && f.getType() == String.class) {
				return f;
			}
		}
		return null;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				// setAccessible lets private fields be read and set; the list follows
				// getDeclaredFields, whose order the language does not fix.
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static String escape(String s) {
		// & is replaced first, so the & inside &lt; and &gt; is not escaped a second time.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
