package com.syrolix.vocabs;

import org.apache.jena.ontology.AnnotationProperty;
import org.apache.jena.ontology.ObjectProperty;
import org.apache.jena.ontology.OntClass;
import org.apache.jena.ontology.OntModel;
import org.apache.jena.ontology.OntModelSpec;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;

/**
 * Vocabulary definitions for the catalog vocabulary
 */
public class Catalog {
    /** <p>The RDF model that holds the vocabulary terms</p> */
    private static OntModel m_model = ModelFactory.createOntologyModel( OntModelSpec.OWL_MEM, null );
    
    /** <p>The namespace of the vocabulary as a string</p> */
    public static final String NS = "http://vocab.syrolix.com/def/catalog/";
    
    /** <p>The namespace of the vocabulary as a string</p>
     *  @see #NS */
    public static String getURI() {return NS;}
    
    /** <p>The namespace of the vocabulary as a resource</p> */
    public static final Resource NAMESPACE = m_model.createResource( NS );
    
    /** <p>A version tag for this vocabulary</p> */
    public static final String VERSION_INFO = "v0.1";
    
    /**
     * m_model is declared above these fields because static initialisers run in textual order. If
     * it were moved below, it would still be null when they run.
     */
    public static final ObjectProperty collection = m_model.createObjectProperty( "http://vocab.syrolix.com/def/catalog/collection" );
    
    public static final ObjectProperty dataset = m_model.createObjectProperty( "http://vocab.syrolix.com/def/catalog/dataset" );
    
    public static final ObjectProperty elements = m_model.createObjectProperty( "http://vocab.syrolix.com/def/catalog/elements" );
    
    public static final ObjectProperty keywords = m_model.createObjectProperty( "http://vocab.syrolix.com/def/catalog/keywords" );
    
    public static final ObjectProperty parentCollection = m_model.createObjectProperty( "http://vocab.syrolix.com/def/catalog/parentCollection" );
    
    /**
     * This is an annotation property, distinct from the object property "dataset" despite the
     * similar name.
     */
    public static final AnnotationProperty datasets = m_model.createAnnotationProperty( "http://vocab.syrolix.com/def/catalog/datasets" );
    
    /**
     * Term names are case-sensitive. Classes are capitalised, so "Collection" and "Dataset" are
     * different terms from the properties "collection" and "dataset".
     */
    public static final OntClass Collection = m_model.createClass( "http://vocab.syrolix.com/def/catalog/Collection" );
    
    public static final OntClass Dataset = m_model.createClass( "http://vocab.syrolix.com/def/catalog/Dataset" );
    
    public static final OntClass Element = m_model.createClass( "http://vocab.syrolix.com/def/catalog/Element" );
    
    public static final OntClass Keyword = m_model.createClass( "http://vocab.syrolix.com/def/catalog/Keyword" );
    
}
