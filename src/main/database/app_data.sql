CREATE TABLE app_data (schema_version TEXT, data_version TEXT, data_sequence_no INTEGER);
