/*
 * Helpers that narrow the SPARQL query of an API call, either with a date comparison filter or
 * with triple patterns built from request parameter values. Each helper reads the call's query
 * builder, derives a new one and stores it back on the call, so effects build up in call order.
 */
package com.syrolix.fsa_api.webapi;

import com.syrolix.appbase.webapi.WebApiException;
import com.syrolix.rdfutil.TypeUtil;
import com.syrolix.simpleAPI.query.impl.SparqlQueryBuilder;
import com.syrolix.simpleAPI.requests.Call;
import com.syrolix.simpleAPI.requests.Request;
import com.syrolix.sparql.exprs.Infix;
import com.syrolix.sparql.exprs.Op;
import com.syrolix.sparql.graphpatterns.Basic;
import com.syrolix.sparql.terms.Filter;
import com.syrolix.sparql.terms.Literal;
import com.syrolix.sparql.terms.TripleOrFilter;
import com.syrolix.sparql.terms.URI;
import com.syrolix.sparql.terms.Var;
import com.syrolix.util.NameUtils;

import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.sparql.util.FmtUtils;
import org.apache.jena.vocabulary.XSD;

public class EndpointUtil {

    public static final String YEAR  = "year";

    /* Add a filter comparing the given variable with a date or dateTime value to the call's query */
    protected static void addDateFilter(Call call, String var, Op op, String date) {
        SparqlQueryBuilder builder = call.getQueryBuilder();
        Literal dateTime = null;
        // A value matching the date pattern gets T00:00:00 appended and one matching the date-time
        // pattern is used unchanged; both become xsd:dateTime literals, and any other text answers
        // 400.
        if (TypeUtil.DATE_PATTERN.matcher(date).matches()) {
            dateTime = new Literal(date + "T00:00:00", new URI(XSD.dateTime.getURI()));
        } else if (TypeUtil.DATETIME_PATTERN.matcher(date).matches()) {
            dateTime = new Literal(date, new URI(XSD.dateTime.getURI()));
        } else {
            throw new WebApiException(Response.Status.BAD_REQUEST, "Date filter expects date format: yyyy-mm-dd");
        }
        builder = builder.filter( new Basic( new TripleOrFilter[] {
               new Filter( new Infix(new Var(var), op, dateTime) )
           } ) );
        call.setQueryBuilder(builder);
    }

    /**
     * For a parameter with values, consumes it and binds ?id through the path: one value gives a
     * single triple pattern, several give a VALUES block over ?varname joined to that pattern. No
     * values, or the lone value *, inject nothing and leave the parameter unconsumed. For example,
     * two values with varname k and path p inject " VALUES ?k {A B } ?id p ?k ." where A and B are
     * the formatted values.
     */
    public static void injectEarlyPathBinding(Call call, String parameter, String path, String varname, String valueBase) {
        Request request = call.getRequest();
        List<String> values = request.get(parameter);
        if (values == null || values.isEmpty()){
        } else if (values.size() != 1 || !values.get(0).equals("*")) {
            request.consume(parameter);
            if (values.size() == 1) {
                inject(call, String.format("?id %s %s .", path, getFilterValue(call, parameter, values.get(0), valueBase)));
            } else {
                StringBuffer inject = new StringBuffer();
                inject.append (" VALUES ?" + varname + " {");
                for (String value : values) {
                    inject.append(getFilterValue(call, parameter, value, valueBase));
                    inject.append(" ");
                }
                inject.append("} ");
                inject.append ( String.format("?id %s ?%s .", path, varname ));
                inject(call,  inject.toString() );
            }
        }
        if (call.getRequest().hasAvailableParameter(parameter)) {
            /* do nothing */
        }
    }

    public static void injectEarlyPathBinding(Call call, String parameter, String path, String varname) {
        injectEarlyPathBinding(call, parameter, path,  varname, null);
    }

    /**
     * With no base, the call parses the value for that parameter and it is printed in SPARQL
     * syntax, or 400 if it cannot be parsed. With a base, a value that is already a URI is wrapped
     * in angle brackets; otherwise base plus value is tried as a URI, and if that fails the joined
     * string takes the no-base path.
     */
    public static String getFilterValue( Call call, String parameter, String value, String valueBase) {
        if (valueBase == null) {
            RDFNode valueN = call.prepareParameterValue(parameter, value);
            if (valueN == null) {
                throw new WebApiException(Response.Status.BAD_REQUEST, "Could not parse value for " + parameter + ": " + value);
            }
            return FmtUtils.stringForRDFNode(valueN);
        } else {
            if (!NameUtils.isURI(value)) {
                String expanded = valueBase + value;
                if (NameUtils.isURI(expanded)) {
                    return "<" + expanded + ">";
                } else {
                    return getFilterValue(call, parameter, expanded, null);
                }
            } else {
                return "<" + value + ">";
            }
        }
    }

    public static void inject(Call call, String inject) {
        SparqlQueryBuilder builder = call.getQueryBuilder();
        call.setQueryBuilder(builder.inject(inject));
    }
}
