-- Der Datenbankbenutzer des Programms und seine Rechte auf drulo; läuft als Administrator auf mysql
CREATE USER IF NOT EXISTS 'exampledbuser'@'localhost' IDENTIFIED BY 'DB_PASSWORD';
GRANT SELECT, INSERT, UPDATE, DELETE, CREATE, ALTER, INDEX, DROP ON drulo.* TO 'exampledbuser'@'localhost';
FLUSH PRIVILEGES;
