/*
 * Reads the users list that DemoCheckTask downloads: prepareDocument normalizes the parsed
 * document, and getTagValue gives the text of an element's first descendant with a given tag.
 */
package com.telrodex.android.nsagenda;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class UsersXmlParser
{
    Document prepareDocument(Document document)
    {
        document.getDocumentElement().normalize();
        return document;
    }

    String getTagValue(Element element, String tag)
    {
        return element.getElementsByTagName(tag).item(0).getTextContent();
    }
}
