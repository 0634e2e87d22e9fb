/*
 * Represents operation results as fourteen fixed constants with codes 0 to 13, built by a private
 * constructor. OrdialOf turns an int into a constant, and toString turns a constant into its name.
 * Since no other instances can be made, results can be compared with ==. The class declares no
 * equals and no accessor for the code.
 */
package com.cyratro.infrastructure;

/**
 * \ingroup CYRATROBasicModule
   * @brief DDS-defined data type
   *
    *   Many operations return a return code (called "status" in C++ and java).
    *   The meaning of each of the return codes (in alphabetical order) is: <br>
    *   --RETCODE_ALREADY_DELETED(9):
    *      指示对已删除实体进行操作<br>
    *
    *   --RETCODE_BAD_PARAMETER(3):
    *      指示未提供合法的操作参数<br>
    *
    *   --RETCODE_ERROR(1):
    *      一般错误码<br>
    *
    *   --RETCODE_ILLEGAL_OPERATION(12):
    *      指示对应操作非法<br>
    *
    *   --RETCODE_IMMUTABLE_POLICY(7):
    *      指示修改不可变属性<br>
    *
    *   --RETCODE_INCONSISTENT(8):
    *      指示当前配置不一致<br>
    *
    *   --RETCODE_NO_DATA(11):
    *      指示由于操作无法获取所期望的数据，而资源本身是RETCODE_OK的<br>
    *
    *   --RETCODE_NOT_ALLOWED_BY_SEC(13):
    *      指示因安全机制校验失败而拒绝启动数据传输 (可以视为返回值)<br>
    *
    *   --RETCODE_NOT_ENABLED(6):
    *      指示对应实体未使能<br>
    *
    *   --RETCODE_OK(0):
    *      操作正确<br>
    *
    *   --RETCODE_OUT_OF_RESOURCES(5):
    *      指示ZRDDS-provided或者user-provided的内存不够<br>
    *
    *   --RETCODE_PRECONDITION_NOT_MET(4):
    *      指示预先条件不满足<br>
    *
    *   --RETCODE_TIMEOUT(10):
    *      指示操作超时<br>
    *
    *   --RETCODE_UNSUPPORTED(2):
    *      指示暂不支持该操作<br>
*/
public class ReturnCode_t {

    /**
     * Codes here must match those used by OrdialOf and toString. For example, RETCODE_TIMEOUT is
     * built with 10, OrdialOf(10) returns it, and its toString is RETCODE_TIMEOUT.
     */
    public static final ReturnCode_t   RETCODE_OK   = new ReturnCode_t(0);   ///<  操作正确
    public static final ReturnCode_t   RETCODE_ERROR   = new ReturnCode_t(1) ;   ///<  一般错误码
    public static final ReturnCode_t   RETCODE_UNSUPPORTED   = new ReturnCode_t(2) ;   ///<  指示暂不支持该操作
    public static final ReturnCode_t   RETCODE_BAD_PARAMETER   = new ReturnCode_t(3) ;   ///<  指示未提供合法的操作参数
    public static final ReturnCode_t   RETCODE_PRECONDITION_NOT_MET   = new ReturnCode_t(4);   ///<  指示预先条件不满足
    public static final ReturnCode_t   RETCODE_OUT_OF_RESOURCES   = new ReturnCode_t(5);   ///<  指示ZRDDS-provided或者user-provided的内存不够
    public static final ReturnCode_t   RETCODE_NOT_ENABLED   = new ReturnCode_t(6);   ///<  指示对应实体未使能
    public static final ReturnCode_t   RETCODE_IMMUTABLE_POLICY   = new ReturnCode_t(7) ;   ///<  指示修改不可变属性
    public static final ReturnCode_t   RETCODE_INCONSISTENT  = new ReturnCode_t(8);   ///<  指示当前配置不一致
    public static final ReturnCode_t   RETCODE_ALREADY_DELETED   = new ReturnCode_t(9);   ///<  指示对已删除实体进行操作
    public static final ReturnCode_t   RETCODE_TIMEOUT   = new ReturnCode_t(10);   ///<  指示操作超时
    public static final ReturnCode_t   RETCODE_NO_DATA   = new ReturnCode_t(11) ;   ///<  指示由于操作无法获取所期望的数据，而资源本身是OK的
    public static final ReturnCode_t   RETCODE_ILLEGAL_OPERATION  = new ReturnCode_t(12) ;   ///<  指示对应操作非法
    public static final ReturnCode_t   RETCODE_NOT_ALLOWED_BY_SEC   = new ReturnCode_t(13);   ///<  指示因安全机制校验失败而拒绝启动数据传输

    /**
     * The int code, read only by toString in this class.
     */
    private final int  m_ordial;

    private  ReturnCode_t(int ordial){
        m_ordial = ordial;
    }

    /**
     * Maps codes 0 to 13 to their constants. Any other int, for example 42 or -1, falls to default
     * and returns RETCODE_ERROR, so unknown codes look like a general error rather than throwing.
     */
    public static ReturnCode_t  OrdialOf(int  ordial){
        switch (ordial){
            case 0:return RETCODE_OK;
            case 1:return RETCODE_ERROR;
            case 2:return RETCODE_UNSUPPORTED;
            case 3:return RETCODE_BAD_PARAMETER;
            case 4:return RETCODE_PRECONDITION_NOT_MET;
            case 5:return RETCODE_OUT_OF_RESOURCES;
            case 6:return RETCODE_NOT_ENABLED;
            case 7:return RETCODE_IMMUTABLE_POLICY;
            case 8:return RETCODE_INCONSISTENT;
            case 9:return RETCODE_ALREADY_DELETED;
            case 10:return RETCODE_TIMEOUT;
            case 11:return RETCODE_NO_DATA;
            case 12:return RETCODE_ILLEGAL_OPERATION;
            case 13:return RETCODE_NOT_ALLOWED_BY_SEC;
            // Adding a code needs a new constant, a case here and a case in toString. Otherwise
            // the new int maps to RETCODE_ERROR and prints as RETCODE_ERROR.
            default:return RETCODE_ERROR;
        }
    }

    public String toString(){
        // Starts as RETCODE_ERROR. Each of the fourteen constants has its own case below, so this
        // default only shows through if a constant is added without a case.
        String rtn = "RETCODE_ERROR";
        switch (this.m_ordial)
        {
            // Case 0 gives RETCODE_OK, matching the constant built with 0. Each case's string is
            // the name of the constant built with that code.
            case 0:
                rtn = "RETCODE_OK"; break;
            case 1:
                rtn = "RETCODE_ERROR"; break;
            case 2:
                rtn = "RETCODE_UNSUPPORTED"; break;
            case 3:
                rtn = "RETCODE_BAD_PARAMETER"; break;
            case 4:
                rtn = "RETCODE_PRECONDITION_NOT_MET"; break;
            case 5:
                rtn = "RETCODE_OUT_OF_RESOURCES"; break;
            case 6:
                rtn = "RETCODE_NOT_ENABLED"; break;
            case 7:
                rtn = "RETCODE_IMMUTABLE_POLICY"; break;
            case 8:
                rtn = "RETCODE_INCONSISTENT"; break;
            case 9:
                rtn = "RETCODE_ALREADY_DELETED"; break;
            case 10:
                rtn = "RETCODE_TIMEOUT"; break;
            case 11:
                rtn = "RETCODE_NO_DATA"; break;
            case 12:
                rtn = "RETCODE_ILLEGAL_OPERATION"; break;
            case 13:
                rtn = "RETCODE_NOT_ALLOWED_BY_SEC"; break;

        }
        return rtn;
    }
}
