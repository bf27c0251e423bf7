package com.galletro.sql.jdbc;

/**
 * <P>
 * This is a JDBC proprietary class which provides access to type information about
 * columns.
 */
public 
class JdbcProgressTypeInfo
    extends JdbcProgressObject
{
        
    /**
     * Both fields hold null and 0 until the setters run; the setters store their values without
     * checks.
     */
    String   typeName;
    int precision;

    public String getName()
    {
        return typeName;
    }
    
    public int getPrec()
    {
        return precision;
    }
    
    public void setName(String name)
    {
        typeName = name;
    }

    public void setPrec(int prec)
    {
        precision = prec;
    }
}
