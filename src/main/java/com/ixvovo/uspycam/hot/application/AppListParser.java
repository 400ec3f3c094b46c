/*
 * Turns an XML app list into AppInfo objects through SAX callbacks. startElement records the
 * current tag and opens a new AppInfo at each app element. characters routes text to the matching
 * setter, and endElement clears the tag. At the end of an app, endElement keeps the entry unless
 * its package name starts with this app's own package. getApps returns the collected list once
 * parsing ends.
 */
package com.ixvovo.uspycam.hot.application;

import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AppListParser extends DefaultHandler {

    /**
     * Created afresh in startDocument, so getApps returns null before any parse and a new list
     * after each parse.
     */
    private ArrayList apps;
    private AppInfo currentApp;
    private String currentTag;
    
    
    public ArrayList getApps() {
        return apps;
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Text outside a tag, such as whitespace after a closing tag, is dropped because
        // endElement has already cleared the tag.
        if (currentTag == null) {
            return;
        }
        String value = new String(ch, start, length);
        if ("id".equals(currentTag)) {
            currentApp.setId(value);
        } else if ("display_name".equals(currentTag)) {
            currentApp.setDisplayName(value);
        } else if ("description".equals(currentTag)) {
            currentApp.setDescription(value);
        } else if ("package_name".equals(currentTag)) {
            currentApp.setPackageName(value);
        } else if ("version".equals(currentTag)) {
            currentApp.setVersion(value);
        } else if ("group_id".equals(currentTag)) {
            // A non-numeric group id throws NumberFormatException, which ends the parse.
            currentApp.setGroupId(Integer.parseInt(value));
        } else if ("icon_url".equals(currentTag)) {
            currentApp.setIconUrl(value);
        } else if ("download_url".equals(currentTag)) {
            currentApp.setDownloadUrl(value);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        currentTag = null;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        currentTag = null;
        // Entries whose package name starts with this app's own package are left out of the list.
        if ("app".equals(localName)) {
            if (currentApp != null && 
                    ! currentApp.getPackageName().startsWith("com.ixvovo.uspycam")) {
                apps.add(currentApp);
                currentApp = null;
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        apps = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if ("app".equals(localName)) {
            currentApp = new AppInfo();
        }
        currentTag = localName;
    }

    // External entities are never loaded from the downloaded list
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

}
