package yhpc.com.autobotostech.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One label of the hazard label tree. isCheck and isShow are local UI state, not sent by the
 * server.
 */
public class LabelListBean {

    private int id;
    private String name;
    /**
     * Tree code passed as the next level's {number}.
     */
    private String number;
    private int category;
    /**
     * True when the label tree has two levels, so a tap opens the rule list directly.
     */
    private boolean twoLevel;
    private boolean isCheck;
    private boolean isShow;
    private List<RulesBean> rules;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getCategory() {
        return category;
    }

    public boolean isTwoLevel() {
        return twoLevel;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    /**
     * One rule of a label. checkedValue, checkedIndex and edValue hold the user's answer.
     */
    public static class RulesBean implements MultiItemEntity {

        private String key;
        /**
         * "input", "judge" or "choose".
         */
        private String type;
        private String description;
        private String unit;
        /**
         * "string" or "int", the input type of an "input" rule.
         */
        private String validation;
        private List<OptionsBean> options;
        private String checkedValue;
        private int checkedIndex;
        private String edValue;

        /**
         * Matches the addItemType calls in RuleAdapter: "judge" is 1, "choose" 2, and "input" (or
         * anything else) 0.
         */
        @Override
        public int getItemType() {
            if ("judge".equals(type)) {
                return 1;
            } else if ("choose".equals(type)) {
                return 2;
            }
            return 0;
        }

        public String getKey() {
            return key;
        }

        public String getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public String getUnit() {
            return unit;
        }

        public String getValidation() {
            return validation;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public String getCheckedValue() {
            return checkedValue;
        }

        public void setCheckedValue(String checkedValue) {
            this.checkedValue = checkedValue;
        }

        public int getCheckedIndex() {
            return checkedIndex;
        }

        public void setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
        }

        public String getEdValue() {
            return edValue;
        }

        public void setEdValue(String edValue) {
            this.edValue = edValue;
        }

        public static class OptionsBean {

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
