/*
 * Exercises URLRewriterService with Spring's mocks. Names and ids are rewritten through the
 * rewriter registered on a request, passed along a DefaultURLRewriter's chain to MarkingRewriter.
 * URLs switch between http and https to fit their secure or unsecure type, and context init
 * parameters can wrap a URL in a template. A rewriter registered on one request does not affect
 * another.
 */
package com.bea.struts.adapter.util.rewriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.PageContext;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class URLRewriterServiceTest {
    private MockServletContext context = new MockServletContext();
    private MockHttpServletRequest request = new MockHttpServletRequest(context);
    private MockHttpServletResponse response = new MockHttpServletResponse();

    /** The end of a chain: marks what it is handed, so the test sees that it was passed along. */
    private static class MarkingRewriter extends URLRewriter {
        public String rewriteName(ServletContext context, ServletRequest request, String name) {
            return "p_" + name;
        }

        public String rewriteURL(ServletContext context, ServletRequest request, ServletResponse response, String url, String type) {
            return url + "#" + type;
        }

        public String createActionURL(PageContext page, String act, String type) {
            return "action:" + act;
        }

        public boolean isStandAloneForward() {
            return false;
        }
    }

    /**
     * Passing false keeps the response's encodeURL out of the result, so expected values show only
     * the rewriting.
     */
    private String rewriteURL(String url, String type) {
        return URLRewriterService.rewriteURL(context, request, response, url, type, false);
    }

    @Test
    public void namesAreRewrittenThroughTheChain() {
        // With no rewriter registered, the name comes back unchanged.
        assertEquals("n", URLRewriterService.rewriteName(context, request, "n"));

        DefaultURLRewriter rewriter = new DefaultURLRewriter();
        rewriter.setNextRewriter(new MarkingRewriter());
        URLRewriterService.registerURLRewriter(request, rewriter);

        assertEquals("p_n", URLRewriterService.rewriteName(context, request, "n"));
        // Only the first id in the markup gets the prefix; the second, "y", is left as it is.
        assertEquals("<a id=\"p_x\" b id=\"y\">", StyleRewriter.scopeId(context, request, "<a id=\"x\" b id=\"y\">"));
        // Markup that is nothing but id="x" comes back unchanged.
        assertEquals("id=\"x\"", StyleRewriter.scopeId(context, request, "id=\"x\""));
    }

    @Test
    public void urlsSwitchProtocolForTheirType() {
        request.setServerName("host");
        request.setServerPort(8443);

        // A secure type on a plain request becomes an absolute https URL on the same host and
        // port. An unsecure type on a plain request, or a URL with its own scheme, is left alone.
        assertEquals("https://host:8443/a.do", rewriteURL("/a.do", URLRewriter.ACTION_SECURE));
        assertEquals("https://host:8443/r.png", rewriteURL("/r.png", URLRewriter.RESOURCE_SECURE));
        assertEquals("/a.do", rewriteURL("/a.do", URLRewriter.ACTION_UNSECURE));
        assertEquals("ftp://elsewhere/a", rewriteURL("ftp://elsewhere/a", URLRewriter.ACTION_SECURE));

        request.setSecure(true);
        // On a secure request, NO_TYPE is switched down to http, and a secure type needs no
        // change.
        assertEquals("http://host:8443/a.do", rewriteURL("/a.do", URLRewriter.NO_TYPE));
        assertEquals("/a.do", rewriteURL("/a.do", URLRewriter.ACTION_SECURE));

        request.setServerPort(443);
        // The standard ports are swapped along with the scheme: 443 becomes 80 going to http, and
        // 80 becomes 443 going to https. Other ports, such as 8443, are kept.
        assertEquals("http://host:80/a.do", rewriteURL("/a.do", URLRewriter.NO_TYPE));
        request.setSecure(false);
        request.setServerPort(80);
        assertEquals("https://host:443/a.do", rewriteURL("/a.do", URLRewriter.ACTION_SECURE));
    }

    @Test
    public void templateReferenceWrapsTheUrlAndTheChainGetsTheResult() {
        // These two init parameters give action URLs the template named "portal", whose {url}
        // marker receives the URL being rewritten.
        context.addInitParameter("url-template-ref.action", "portal");
        context.addInitParameter("url-template.portal", "/portal?_url={url}");
        DefaultURLRewriter rewriter = new DefaultURLRewriter();
        rewriter.setNextRewriter(new MarkingRewriter());
        URLRewriterService.registerURLRewriter(request, rewriter);
        request.setSecure(true);

        // The templated action URL stays relative despite the secure request, and the marking
        // rewriter at the chain's end receives the templated result.
        assertEquals("/portal?_url=/a.do#action", rewriteURL("/a.do", URLRewriter.ACTION_UNSECURE));
        // With no template reference, the resource is switched to http on the mock request's
        // default host localhost and port 80, then marked.
        assertEquals("http://localhost:80/r#resource", rewriteURL("/r", URLRewriter.RESOURCE_UNSECURE));
    }

    @Test
    public void responseEncodesByDefault() {
        response = new MockHttpServletResponse() {
            public String encodeURL(String url) {
                return url + ";s=1";
            }
        };

        // The five-argument overload hands the rewritten URL to the response's encodeURL, which
        // here appends ";s=1"; the helper's false skips that step.
        assertEquals("/a.do;s=1", URLRewriterService.rewriteURL(context, request, response, "/a.do", URLRewriter.ACTION_UNSECURE));
        assertEquals("/a.do", rewriteURL("/a.do", URLRewriter.ACTION_UNSECURE));
    }

    @Test
    public void rewriterIsRegisteredPerRequest() {
        PageContext page = new MockPageContext(context, request);
        // With no rewriter registered, a request counts as a standalone forward.
        assertTrue(URLRewriterService.isStandAloneForward(request));

        URLRewriter rewriter = new MarkingRewriter();
        URLRewriterService.registerURLRewriter(request, rewriter);
        assertFalse(URLRewriterService.isStandAloneForward(request));
        assertEquals("action:/go", URLRewriterService.createActionURL(page, "/go", URLRewriter.ACTION_UNSECURE));
        // Registration is per request, so a fresh request still has no rewriter.
        assertTrue(URLRewriterService.isStandAloneForward(new MockHttpServletRequest()));

        assertSame(rewriter, URLRewriterService.unregisterURLRewriter(request));
        // Unregistering returns the removed rewriter, and null when none is left, after which the
        // request counts as standalone again.
        assertNull(URLRewriterService.unregisterURLRewriter(request));
        assertTrue(URLRewriterService.isStandAloneForward(request));
    }

    @Test
    public void actionMappingNameDropsQueryAndExtension() {
        // The query and the last segment's extension are dropped, and a missing leading slash is
        // added. A dot in a directory, as in "/a.b/c", is not treated as an extension.
        assertEquals("/a/list", URLRewriterService.getActionMappingName("/a/list.do?x=1"));
        assertEquals("/list", URLRewriterService.getActionMappingName("list.do"));
        assertEquals("/a.b/c", URLRewriterService.getActionMappingName("/a.b/c"));
    }
}
