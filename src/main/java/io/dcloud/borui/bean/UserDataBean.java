/*
 * Holds a user payload: several int fields (is_stu, is_select, is_help, count_order, fagliv), a
 * like_pid string, a token, a nested UserBean with the student's id, name, phone, email and
 * stu_file, and p_list of PListBean entries. Every outer field is read-only; only PListBean has
 * setters.
 */
package io.dcloud.borui.bean;

import java.util.List;

public class UserDataBean {
    private int is_stu;
    private int is_select;
    private int is_help;
    private String like_pid;
    /**
     * Stays null until the field is filled, so check it before use.
     */
    private String token;
    private UserBean user;
    private int count_order;
    private int fagliv;
    /**
     * p_list defaults to null, not an empty list, so callers must check it before iterating.
     */
    private List<PListBean> p_list;

    public int getIs_stu() {
        return is_stu;
    }

    public int getIs_select() {
        return is_select;
    }

    public int getIs_help() {
        return is_help;
    }

    public String getLike_pid() {
        return like_pid;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public int getCount_order() {
        return count_order;
    }

    public int getFagliv() {
        return fagliv;
    }

    public List<PListBean> getP_list() {
        return p_list;
    }

    /**
     * Declared static, so it can be created without an outer UserDataBean.
     */
    public static class UserBean {
        private String stu_phone;
        private String stu_email;
        private int stu_id;
        private String stu_file;
        private String stu_name;

        public String getStu_phone() {
            return stu_phone;
        }

        public String getStu_email() {
            return stu_email;
        }

        public int getStu_id() {
            return stu_id;
        }

        public String getStu_file() {
            return stu_file;
        }

        public String getStu_name() {
            return stu_name;
        }
    }

    /**
     * Every field has a setter except that num has no getter, so entries can be built or edited in
     * code as well as filled from data.
     */
    public static class PListBean {
        private int id;
        private String name;
        /**
         * num can be set but never read back through this class.
         */
        private int num;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
