/*
 * Finalizes a model payload around its root resource: sets its dct:identifier to its own URI, then
 * keeps only what is reachable from the root and its distributions.
 */
package com.syrolix.fsa_api.webapi;

import com.syrolix.appbase.webapi.WebApiException;
import com.syrolix.simpleAPI.containers.ModelTransform;

import javax.ws.rs.core.Response;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.rdf.model.StmtIterator;
import org.apache.jena.sparql.util.Closure;
import org.apache.jena.vocabulary.DCAT;
import org.apache.jena.vocabulary.DCTerms;

/**
 * Transform applied to a model payload: sets dct:identifier of the root
 * to its URI and reduces the model to the closure of the root and of
 * its distributions.
 */
public class PayloadFinalizer implements ModelTransform {

    @Override
    public void transform(Resource rootOfModel) {
        // Dropping old identifiers first leaves one, an xsd:anyURI literal of the root's URI,
        // which the closure below includes.
        rootOfModel.removeAll(DCTerms.identifier);
        rootOfModel.addProperty(DCTerms.identifier, rootOfModel.getURI(), XSDDatatype.XSDanyURI);
        Model closure = Closure.closure(rootOfModel, false);
        StmtIterator i = rootOfModel.listProperties( DCAT.distribution );
        while (i.hasNext()) {
            RDFNode dist = i.next().getObject();
            // A distribution given as a literal has no closure to add, so the payload answers 400.
            if (dist.isResource()) {
                closure.add(Closure.closure(dist.asResource(), false));
            } else {
                throw new WebApiException(Response.Status.BAD_REQUEST, "Distribution give as literal instead of resource");
            }
        }
        Model model = rootOfModel.getModel();
        // The model is cleared only after the closures are collected, then refilled from them, so
        // statements unreachable from the root or its distributions are dropped.
        model.removeAll();
        model.add(closure);
    }
}
