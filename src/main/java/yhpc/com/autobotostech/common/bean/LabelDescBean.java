package yhpc.com.autobotostech.common.bean;

import java.util.List;

/**
 * Description of one label: HTML text and schematic images whose paths are relative to hostUrl.
 */
public class LabelDescBean {

    private String hostUrl;
    private InfoBean info;

    public String getHostUrl() {
        return hostUrl;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * HTML, shown in a WebView.
         */
        private String description;
        private List<SchematicDiagramBean> schematicDiagrams;

        public String getDescription() {
            return description;
        }

        public List<SchematicDiagramBean> getSchematicDiagrams() {
            return schematicDiagrams;
        }

        public static class SchematicDiagramBean {

            private String full;

            public String getFull() {
                return full;
            }
        }
    }
}
