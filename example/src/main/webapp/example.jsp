<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-nested" prefix="nested" %>
<%@ taglib uri="http://com.bea.struts.adapter/tags-html" prefix="adapter" %>
<%@ taglib uri="http://com.bea.struts.adapter/tags-nested" prefix="adapter-nested" %>
<adapter:html>
<adapter:head><title>Struts adapter example</title></adapter:head>
<adapter:body bgcolor="white">
<html:form action="/example">
    <adapter:text property="text" styleId="text"/>
    <adapter:password property="password" styleId="password"/>
    <adapter:hidden property="hidden" styleId="hidden" write="true"/>
    <adapter:file property="file" styleId="file"/>
    <html:select property="choice">
        <adapter:option value="one" styleId="one">One</adapter:option>
        <adapter:option value="two" styleId="two">Two</adapter:option>
    </html:select>
    <nested:root name="exampleForm">
        <nested:nest property="details">
            <adapter-nested:text property="text"/>
            <adapter-nested:password property="password"/>
            <adapter-nested:hidden property="hidden"/>
            <adapter-nested:file property="file"/>
        </nested:nest>
    </nested:root>
    <adapter:submit property="send" value="Send" styleId="send"/>
</html:form>
</adapter:body>
</adapter:html>
