-- Legt die Datenbank drulo neu an; läuft als Administrator auf dem Schema mysql
DROP DATABASE IF EXISTS drulo;
CREATE DATABASE drulo CHARACTER SET utf8 COLLATE utf8_general_ci;
