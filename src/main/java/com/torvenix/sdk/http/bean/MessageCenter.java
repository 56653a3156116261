/*
 * A plain data holder nested in MessageCenter; the DAO tests store and load it through
 * TerminalPositionsBeanDao.
 */
package com.torvenix.sdk.http.bean;

public class MessageCenter {

    public static class TerminalPositionsBean {
        /**
         * A boxed Long, so it may be null; the tests store null here and read null back.
         */
        private Long terminalPositionsId;
        /**
         * Null before insert. The DAO test expects insert to fill in the row key, one higher for
         * each new row.
         */
        private Long id;
        /**
         * Code and name may be null, and a stored null loads back as null.
         */
        private String code;
        private String name;
        /**
         * A primitive long, so every row has a terminal id; the DAO test queries rows by it.
         */
        private long terminalId;

        public TerminalPositionsBean(Long terminalPositionsId, Long id, String code, String name,
                long terminalId) {
            this.terminalPositionsId = terminalPositionsId;
            this.id = id;
            this.code = code;
            this.name = name;
            this.terminalId = terminalId;
        }

        public Long getTerminalPositionsId() {
            return terminalPositionsId;
        }

        public void setTerminalPositionsId(Long terminalPositionsId) {
            this.terminalPositionsId = terminalPositionsId;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTerminalId() {
            return terminalId;
        }

        public void setTerminalId(long terminalId) {
            this.terminalId = terminalId;
        }
    }
}
