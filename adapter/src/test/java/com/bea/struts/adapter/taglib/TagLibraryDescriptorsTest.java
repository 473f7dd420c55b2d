/*
 * Loads both adapter tag library descriptors from the classpath. For each declared tag, it loads
 * the class and checks that it implements the JSP Tag interface. It also checks that JavaBeans
 * introspection finds a setter for every attribute the descriptor declares. A missing descriptor,
 * class or setter fails the test, and the assertion messages name the class and attribute.
 */
package com.bea.struts.adapter.taglib;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.jsp.tagext.Tag;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.junit.Assert.assertTrue;

public class TagLibraryDescriptorsTest
{
    /**
     * What a JSP container checks when it loads a descriptor: every tag class is a tag, and every
     * declared attribute has a setter.
     */
    @Test
    public void everyTagClassTakesItsDeclaredAttributes() throws Exception
    {
        String[] descriptors = { "/META-INF/struts-adapter-html.tld", "/META-INF/struts-adapter-nested.tld" };
        for ( int d = 0; d < descriptors.length; d++ )
        {
            NodeList tags = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse( getClass().getResourceAsStream( descriptors[ d ] ) ).getElementsByTagName( "tag" );
            for ( int i = 0; i < tags.getLength(); i++ )
            {
                Element tag = (Element)tags.item( i );
                Class tagClass = Class.forName( text( tag, "tag-class" ) );
                assertTrue( tagClass.getName(), Tag.class.isAssignableFrom( tagClass ) );

                Set<String> setters = new HashSet<String>();
                // Introspection includes inherited properties, so setters declared on the Struts
                // base tags count.
                PropertyDescriptor[] properties = Introspector.getBeanInfo( tagClass ).getPropertyDescriptors();
                for ( int p = 0; p < properties.length; p++ )
                    if ( properties[ p ].getWriteMethod() != null )
                        setters.add( properties[ p ].getName() );

                // getElementsByTagName searches all descendants, not only direct children.
                NodeList attributes = tag.getElementsByTagName( "attribute" );
                for ( int a = 0; a < attributes.getLength(); a++ )
                {
                    String name = text( (Element)attributes.item( a ), "name" );
                    assertTrue( tagClass.getName() + "." + name, setters.contains( name ) );
                }
            }
        }
    }

    private static String text( Element element, String child )
    {
        // Takes the first matching descendant; if there is none, item(0) is null and the call
        // throws, failing the test.
        return element.getElementsByTagName( child ).item( 0 ).getTextContent();
    }
}
