/*
 * Stand-in for the portal host's auto-registering action servlet, which no registry serves. It holds
 * only the nested locator type that the adapter's ModuleConfigLocator implements; the host servlet
 * itself is not rebuilt.
 */
package com.bea.wlw.netui.pageflow;

public class AutoRegisterActionServlet
{
    /**
     * Tells the servlet where the auto-config file of a module lives.
     */
    public interface ModuleConfigLocator
    {
        String getModuleConfigPath( String moduleName );
    }
}
