package com.syrolix.simpleAPI.containers;

import org.apache.jena.rdf.model.Resource;

/**
 * A transform applied to a payload's model, given its root, before it is stored.
 */
public interface ModelTransform {

    public void transform(Resource root);
}
