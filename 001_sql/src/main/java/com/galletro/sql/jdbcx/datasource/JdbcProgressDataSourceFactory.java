/*
 * Rebuilds a JdbcProgressDataSource from a JNDI Reference. It checks that the reference names that
 * class, then copies each string address into the field of the same name on a new data source. Its
 * address names match those that getReference writes. getReference adds only non-null values, so
 * an absent address leaves its field null here.
 */
package com.galletro.sql.jdbcx.datasource;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

public class JdbcProgressDataSourceFactory implements ObjectFactory {
/**
 * Creates a data source from the reference information specified.
 *
 * @param refObj The Reference containing the data source attributes.
 * @return The object created,
 * or null if the reference does not describe a JdbcProgressDataSource.
 * @exception Exception Thrown when an error occurs during object creation.
 */
    public Object getObjectInstance(Object refObj, Name name,
                                    Context nameCtx, Hashtable env)
        throws Exception {

        // A refObj that is not a Reference makes this cast throw ClassCastException, which goes to
        // the caller.
        Reference ref = (Reference)refObj;
        JdbcProgressDataSource ds = new JdbcProgressDataSource();
        // A reference naming any other class yields null instead of a data source.
        if (!ref.getClassName().equals(ds.getClass().getName()))
            return null;
        // When an address is absent, ref.get returns null and getContent throws
        // NullPointerException. The catch then leaves the field null. Each address has its own
        // try, so one missing address does not skip the rest.
        try {
            ds.databaseName = (String)ref.get("databaseName").getContent();
        } catch (NullPointerException e) {
        }
        try {
            ds.description = (String)ref.get("description").getContent();
        } catch (NullPointerException e) {
        }
        try {
            ds.password = (String)ref.get("password").getContent();
        } catch (NullPointerException e) {
        }
        try {
            // The port is kept as the stored string, unchecked. getPortNumber parses it later, so
            // a non-numeric value fails only then, with NumberFormatException.
            ds.portNumber = (String)ref.get("portNumber").getContent();
        } catch (NullPointerException e) {
        }
        try {
            ds.serverName = (String)ref.get("serverName").getContent();
        } catch (NullPointerException e) {
        }
        try {
            ds.user = (String)ref.get("user").getContent();
        } catch (NullPointerException e) {
        }
        try {
            ds.DBLogonID = (String)ref.get("DBLogonID").getContent();
        } catch (NullPointerException e) {
        }
        try {
            ds.DBPassword = (String)ref.get("DBPassword").getContent();
        } catch (NullPointerException e) {
        }
        try {
            ds.ProgressDSN = (String)ref.get("ProgressDSN").getContent();
        } catch (NullPointerException e) {
        }
        try {
            ds.BlockFetchForUpdate = (String)ref.get("BlockFetchForUpdate").getContent();
        } catch (NullPointerException e) {
        }
        try {
            ds.DataDictionary = (String)ref.get("DataDictionary").getContent();
        } catch (NullPointerException e) {
        }
        try {
            ds.DataDictionaryCatalog = (String)ref.get("DataDictionaryCatalog").getContent();
        } catch (NullPointerException e) {
        }
        try {
            ds.DataDictionarySchema = (String)ref.get("DataDictionarySchema").getContent();
        } catch (NullPointerException e) {
        }
        try {
            ds.HLogonID = (String)ref.get("HLogonID").getContent();
        } catch (NullPointerException e) {
        }
        try {
            ds.HPassword = (String)ref.get("HPassword").getContent();
        } catch (NullPointerException e) {
        }
        return ds;
    }
}
