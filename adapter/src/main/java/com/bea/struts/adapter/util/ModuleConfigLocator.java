package com.bea.struts.adapter.util;

import com.bea.wlw.netui.pageflow.AutoRegisterActionServlet;

public class ModuleConfigLocator
		implements AutoRegisterActionServlet.ModuleConfigLocator {
    public static final String autoConfigPrefix = "/WEB-INF/struts-auto-config-";
    public static final String autoConfigPostfix = ".xml";

	public static final String globalPrefix =  "/-global";

    public String getModuleConfigPath(String moduleName) {
        String module = moduleName;

        //
        //  Special handling for global module
        //
        if (module.startsWith(globalPrefix))
            module = module.substring(globalPrefix.length());

        if (module.startsWith("/"))
            module = module.substring(1);

        // For example, "/-global/admin/users" loses the global prefix to give "/admin/users", then
        // its leading slash to give "admin/users", then becomes "admin-users", so the result is
        // /WEB-INF/struts-auto-config-admin-users.xml.
        module = module.replaceAll("/", "-");

		StringBuffer modulePath = new StringBuffer();
		modulePath.append(autoConfigPrefix);
		modulePath.append(module);
		modulePath.append(autoConfigPostfix);

        return modulePath.toString();
    }
}
