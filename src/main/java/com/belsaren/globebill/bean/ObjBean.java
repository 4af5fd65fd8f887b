package com.belsaren.globebill.bean;

public class ObjBean {

    public String rid;
    public String objTypeBig;
    public String objType;
    public String objTypeName;
    /**
     * These fields are Object-typed, so callers must check the runtime type before casting.
     */
    public Object qualSql;
    public Object objCode;
}
