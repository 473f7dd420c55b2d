/*
 * Checks the module config file name. "/-global" is dropped and the remaining slashes become
 * dashes, so "/-global/sub/area" gives "sub-area", while an empty path leaves
 * "struts-auto-config-.xml".
 */
package com.bea.struts.adapter.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ModuleConfigLocatorTest {
    @Test
    public void moduleConfigPathNamesTheAutoConfigFile() {
        ModuleConfigLocator locator = new ModuleConfigLocator();

        assertEquals("/WEB-INF/struts-auto-config-sub-area.xml", locator.getModuleConfigPath("/-global/sub/area"));
        assertEquals("/WEB-INF/struts-auto-config-sub.xml", locator.getModuleConfigPath("/sub"));
        assertEquals("/WEB-INF/struts-auto-config-.xml", locator.getModuleConfigPath(""));
    }
}
